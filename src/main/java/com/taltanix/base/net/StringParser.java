/*
 * Turns a response from the koushikdutta async library into a String: ByteBufferListParser gathers
 * the bytes, and they are then decoded with a chosen charset. Writing is delegated to the
 * library's own StringParser.
 */
package com.taltanix.base.net;

import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.async.DataSink;
import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.ThenCallback;
import com.koushikdutta.async.parser.AsyncParser;
import com.koushikdutta.async.parser.ByteBufferListParser;

import java.lang.reflect.Type;
import java.nio.charset.Charset;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StringParser implements AsyncParser<String> {
    private static final Logger logger = LoggerFactory.getLogger(StringParser.class);

    public StringParser() {
    }

    Charset mCharset;
    public StringParser(Charset charset) {
        mCharset = charset;
    }

    @Override
    public Future<String> parse(DataEmitter _response) {
        // The response's declared charset is read before parsing and captured for the callback.
        final String charset = _response.charset();
        return new ByteBufferListParser().parse(_response)
                .thenConvert(new ThenCallback<String, ByteBufferList>() {
            @Override
            public String then(ByteBufferList bb) throws Exception {
                // The charset is chosen in order: the one passed to the constructor, else the
                // response's declared charset, else the platform default. With the no-argument
                // constructor and a response declaring utf-8, for example, UTF-8 is used.
                Charset chosenCharset = mCharset;
                if (mCharset == null && charset != null)
                    chosenCharset = Charset.forName(charset);
                if (chosenCharset == null)
                    chosenCharset = Charset.defaultCharset();
                final String data = new String(bb.getAllByteArray(), chosenCharset);
                // The buffers are recycled only after their bytes have been copied into the
                // String.
                bb.recycle();
                return data;
            }
        });
    }

    @Override
    public void write(DataSink sink, String value, CompletedCallback completed) {
        // Passes mCharset, which may be null after the no-argument constructor, as is to the
        // library parser.
        new com.koushikdutta.async.parser.StringParser(mCharset).write(sink, value, completed);
    }

    @Override
    public String getMime() {
        return null;
    }

    @Override
    public Type getType() {
        return String.class;
    }
}
