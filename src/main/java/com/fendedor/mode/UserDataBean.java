/*
 * Carries one flight record: the date and site as text, the time as a long, and the mileage,
 * height, speed, photo and video counts as ints. Only the constructor sets the fields, and there
 * are getters but no setters, so a record never changes after it is built.
 */
package com.fendedor.mode;

/**
 * One flight record: a row of the flight records table.
 */
public class UserDataBean {

    private String date;
    private String site;
    private long time;
    private int mileage;
    private int height;
    private int speed;
    private int photos;
    private int videos;

    /**
     * Arguments go in field order; several of them are ints next to each other, so swapping two
     * still compiles.
     */
    public UserDataBean(String date, String site, long time, int mileage, int height, int speed, int photos, int videos) {
        this.date = date;
        this.site = site;
        this.time = time;
        this.mileage = mileage;
        this.height = height;
        this.speed = speed;
        this.photos = photos;
        this.videos = videos;
    }

    public String getDate() {
        return date;
    }

    public String getSite() {
        return site;
    }

    public long getTime() {
        return time;
    }

    public int getMileage() {
        return mileage;
    }

    public int getHeight() {
        return height;
    }

    public int getSpeed() {
        return speed;
    }

    public int getPhotos() {
        return photos;
    }

    public int getVideos() {
        return videos;
    }
}
