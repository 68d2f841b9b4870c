/*
 * Holds one DataBean describing weather for a city: air, humidity, temperature and a weather
 * description, all as strings.
 */
package com.mivoria.z1.database.entity.entity4;

public class WeatherNewEntity {
    /**
     * Null until setData is called, so callers must check it before reading any weather field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Each string field is null until its setter runs.
         */
        private String air;
        private String city;
        private String humidity;
        /**
         * temperature and humidity are Strings, not numbers, so any comparison or arithmetic needs
         * parsing by the caller first.
         */
        private String temperature;
        private String weather;

        public String getAir() {
            return air;
        }

        public void setAir(String air) {
            this.air = air;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getHumidity() {
            return humidity;
        }

        public void setHumidity(String humidity) {
            this.humidity = humidity;
        }

        public String getTemperature() {
            return temperature;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        public String getWeather() {
            return weather;
        }

        public void setWeather(String weather) {
            this.weather = weather;
        }
    }
}
