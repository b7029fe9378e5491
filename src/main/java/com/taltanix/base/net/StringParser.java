package com.taltanix.base.net;

import com.koushikdutta.async.xxxfor.xxxdo;

import java.lang.reflect.Type;
import java.nio.charset.Charset;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StringParser implements xxxdo<String> {
    private static final Logger logger = LoggerFactory.getLogger(StringParser.class);

    public StringParser() {
    }

    Charset mCharset;
    public StringParser(Charset charset) {
        mCharset = charset;
    }

    @Override
    public com.koushikdutta.async.xxxif.xxxnew<String> xxxdo(com.koushikdutta.async.xxxchar _response) {
        final String charset = _response.xxxvoid();
        return new com.koushikdutta.async.xxxfor.xxxif().xxxdo(_response)
                .xxxif(new com.koushikdutta.async.xxxif.xxxelse<String, com.koushikdutta.async.xxxbyte>() {
            @Override
            protected void xxxdo(com.koushikdutta.async.xxxbyte bb) throws Exception {
                Charset chosenCharset = mCharset;
                if (mCharset == null && charset != null)
                    chosenCharset = Charset.forName(charset);
                final String data = new String(bb.xxxdo(), chosenCharset);
                bb.xxxthis();
                xxxif(data);
            }
        });
    }

    @Override
    public Type xxxdo() {
        return String.class;
    }
}
