/*
 * Holds one offer image's id, title, link, price and purchase flag, filled through setters and
 * printed by toString as one labelled line per field.
 */
package com.ixbenex.games.weboffer;

public class ImageItem {
   String imageId,title,link,price;
    boolean purchased;


    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Any nonzero value counts as purchased, negatives included; only 0 gives false.
     */
    public void setPurchased(int purchased) {
        this.purchased = !(purchased==0);
    }

    public void setTitle(String title) {
        this.title = title;
    }
    @Override
    public String toString()
    {
        return "ImageID => "+imageId+"\nTitle => "+title+"\n link => "+link+"\n Price => "+price+"\n isPurchased => "+purchased;
    }

}
