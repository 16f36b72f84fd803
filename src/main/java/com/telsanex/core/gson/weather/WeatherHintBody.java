/*
 * Gson model that maps the "CueWords" array to a list of WeatherHint entries.
 */
package com.telsanex.core.gson.weather;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class WeatherHintBody implements Serializable {
    @SerializedName("CueWords")
    ArrayList<WeatherHint> weatherHints;

    public ArrayList<WeatherHint> getWeatherHints() {
        return weatherHints;
    }

    public void setWeatherHints(ArrayList<WeatherHint> weatherHints) {
        this.weatherHints = weatherHints;
    }
}
