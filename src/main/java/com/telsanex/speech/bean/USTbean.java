package com.telsanex.speech.bean;

/**
 * One voice turn as the speech layer shows it: what the user said and the answer to it.
 */
public class USTbean {

    public String question;

    public String text;
}
