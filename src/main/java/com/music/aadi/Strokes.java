package com.music.aadi;

/**
 * Pairs a description string with an int image value.
 */
public class Strokes {

    String desc;
    int image;

    Strokes(String d1, int i1)
    {
        desc=d1;
        image =i1;
    }
}
