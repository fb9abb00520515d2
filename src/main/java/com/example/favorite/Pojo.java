package com.example.favorite;

/**
 * One image of the server's list: its category name and its image file name.
 */
public class Pojo {

    private String categoryName;
    private String imageurl;

    /**
     * Neither value is checked, so null or empty strings are kept as given.
     */
    public Pojo(String categoryName, String imageurl) {
        this.categoryName = categoryName;
        this.imageurl = imageurl;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getImageurl() {
        return imageurl;
    }
}
