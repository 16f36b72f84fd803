package com.telsanex.core.util;

/**
 * Device view types by the way their pattern, linkage and timing actions are keyed.
 */
public class Constants {

    /** Dimmable lights: the chosen level is in value. */
    public static final String[] ADJUST_LIGHT = {"2016", "2017", "2018", "2019", "2020", "2021", "2022", "2023",
            "2024", "2025", "2026", "2027", "2028", "2029", "2030"};

    /** Colour lights: the chosen mode is in value. */
    public static final String[] ADJUST_COLOR_LIGHT = {"9090", "9092"};

    /** Sockets and power supplies: the chosen state is in action. */
    public static final String[] SOCKET = {"1001", "1002", "1003", "1004", "1005", "1006", "1007", "1008", "1009",
            "1010", "1011", "1012", "1013", "1014", "1015", "3001", "3002", "3003", "3004", "3005", "3006", "3008",
            "3009", "3010", "3011", "3020", "3021", "3099"};
}
