/*
 * Pairs a text description with an image resource id.
 */
package com.music.aadi;

public class Strokes {

    String desc;
    int image;

    Strokes(String description, int imageId)
    {
        desc=description;
        image =imageId;
    }
}
