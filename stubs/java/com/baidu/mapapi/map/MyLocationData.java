// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.MyLocationData: the device position shown
// on the map's location layer.
package com.baidu.mapapi.map;

public final class MyLocationData {

    final double latitude;
    final double longitude;
    final float accuracy;
    final float direction;

    MyLocationData(double latitude, double longitude, float accuracy, float direction) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.direction = direction;
    }

    /**
     * Keeps only position, accuracy and direction; the SDK's builder also takes speed and
     * satellite count, which this stub lacks.
     */
    public static final class Builder {

        private double latitude;
        private double longitude;
        private float accuracy;
        private float direction;

        public Builder latitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder longitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder accuracy(float accuracy) {
            this.accuracy = accuracy;
            return this;
        }

        public Builder direction(float direction) {
            this.direction = direction;
            return this;
        }

        public MyLocationData build() {
            return new MyLocationData(latitude, longitude, accuracy, direction);
        }
    }
}
