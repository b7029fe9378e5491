/*
 * Single lazily created instance holding five fixed video resolutions, looked up by position.
 */
package com.taltanix.base.setting;

import java.util.ArrayList;
import java.util.List;

public class RecordParameterManager {

    private static RecordParameterManager instance;

    private List<Resolution> resolutions = new ArrayList<Resolution>();

    public static RecordParameterManager getInstance() {
        if (instance == null) {
            instance = new RecordParameterManager();
        }
        return instance;
    }

    RecordParameterManager() {
        initResolutions();
    }

    /**
     * Appends on every call. List order sets the index, so index 0 is 320*240 and index 3 is
     * 1280*720.
     */
    public void initResolutions() {
        resolutions.add(new Resolution(320, 240));
        resolutions.add(new Resolution(480, 320));
        resolutions.add(new Resolution(720, 480));
        resolutions.add(new Resolution(1280, 720));
        resolutions.add(new Resolution(1920, 1080));
    }

    /**
     * An index outside 0 to size minus one makes List.get throw.
     */
    public Resolution getResolution(int index) {
        return resolutions.get(index);
    }

    public class Resolution {

        public int width;
        public int height;

        Resolution(int w, int h) {
            width = w;
            height = h;
        }

        /**
         * Formats as width*height, for example 720*480.
         */
        public String toString() {
            return width + "*" + height;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }
    }

}
