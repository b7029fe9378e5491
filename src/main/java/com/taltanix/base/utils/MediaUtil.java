/*
 * Joins MP4 files end to end into one MP4 file. The output tracks come from the first input's
 * formats, keyed by MIME type. Each input is then read track by track, and its samples are written
 * with their times shifted by a running offset. Each input therefore starts just after the latest
 * shifted sample time of the input before it.
 */
package com.taltanix.base.utils;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * MP4 helpers for recorded video.
 */
public class MediaUtil {

    /**
     * Writes the inputs one after another into outPath. The tracks (video, audio) are taken from the
     * first input; each later input's samples are shifted to start where the previous one ended.
     */
    public static void mergeVideos(String outPath, String[] inputs) throws IOException {
        MediaMuxer muxer = new MediaMuxer(outPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        Map<String, Integer> muxerTracks = new HashMap<>();
        MediaExtractor first = new MediaExtractor();
        first.setDataSource(inputs[0]);
        for (int i = 0; i < first.getTrackCount(); i++) {
            MediaFormat format = first.getTrackFormat(i);
            // There is one output track per MIME type. A later track in the first input with the
            // same MIME type replaces the earlier mapping. Tracks of any input whose MIME type is
            // not in the map are skipped at the check below.
            muxerTracks.put(format.getString(MediaFormat.KEY_MIME), muxer.addTrack(format));
        }
        first.release();
        // All tracks must be added before start, because the muxer takes no new tracks once it has
        // started.
        muxer.start();

        // Every sample is read into this one 1 MiB buffer, which is reused for each sample.
        ByteBuffer buffer = ByteBuffer.allocate(1024 * 1024);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        long offsetUs = 0;
        for (String input : inputs) {
            long endUs = offsetUs;
            MediaExtractor extractor = new MediaExtractor();
            extractor.setDataSource(input);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                Integer muxerTrack = muxerTracks.get(extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME));
                if (muxerTrack == null) continue;
                extractor.selectTrack(i);
                extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                while ((info.size = extractor.readSampleData(buffer, 0)) >= 0) {
                    info.offset = 0;
                    // Example: with offsetUs at 5,000,000, a sample at 40,000 us in its own file
                    // is written at 5,040,000 us.
                    info.presentationTimeUs = offsetUs + extractor.getSampleTime();
                    info.flags = extractor.getSampleFlags();
                    muxer.writeSampleData(muxerTrack, buffer, info);
                    endUs = Math.max(endUs, info.presentationTimeUs);
                    extractor.advance();
                }
                extractor.unselectTrack(i);
            }
            extractor.release();
            // endUs is the latest shifted time over all tracks of this input, and adding 1 us puts
            // the next input's first sample after it. Example: a last sample at 9,960,000 gives a
            // next offset of 9,960,001.
            offsetUs = endUs + 1;
        }
        muxer.stop();
        muxer.release();
    }
}
