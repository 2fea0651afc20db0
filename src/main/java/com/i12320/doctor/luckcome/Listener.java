package com.i12320.doctor.luckcome;

/**
 * The Luckcome monitor's data types: one sample of the record (TimeData) and the playback time text.
 */
public class Listener {

    /**
     * One 250 ms sample: heart rate (bpm), toco and AFM (0-100), status bits and the movement mark (1).
     */
    public static class TimeData {
        public int heartRate;
        public int tocoWave;
        public int afmWave;
        public int status1;
        public int status2;
        public int beatZd;

        public TimeData() {
        }

        public TimeData(int heartRate, int tocoWave) {
            this.heartRate = heartRate;
            this.tocoWave = tocoWave;
        }
    }

    /**
     * @return whole seconds as "mm:ss", e.g. 75 gives "01:15"
     */
    public static String formatTime(int seconds) {
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}
