/*
 * Identifies a theme slot by category, index and subIndex, and carries price, purchased and active
 * alongside. Equality and hashing use all three identity fields, while ordering uses only category
 * and then index. Category numbers 0 to 4 map to the letters f, c, k, l and j, which begin both
 * the dash-separated key and the toString text.
 */
package com.ixbenex.games.weboffer;

public class ThemeSlot implements Comparable<ThemeSlot>,Cloneable{
   int category,index,subIndex,price;
     boolean purchased,active;
     String categoryCode;

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSubIndex(int subIndex) {
        this.subIndex = subIndex;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
    /**
     * Makes a shallow copy; every field is a primitive or an immutable String, so the copy can
     * change independently. Because the class implements Cloneable, super.clone succeeds here.
     */
    @Override
    public ThemeSlot clone()  {
        try {
            return (ThemeSlot) super.clone();
        }
        catch (CloneNotSupportedException e)
    {
        throw new RuntimeException(e);
    }
    }

    /**
     * The cast comes before the try, so an argument of another type throws ClassCastException. A
     * null argument throws NullPointerException inside the try, which is caught, so it yields
     * false.
     */
    @Override
    public boolean equals(Object obj) {
        ThemeSlot slot = (ThemeSlot) obj;
        try{
            if(slot.category==this.category&&slot.index==this.index&&slot.subIndex==this.subIndex)
          return  true;
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Built from the same three fields equals compares.
        return java.util.Objects.hash(category, index, subIndex);
    }

    /**
     * Slots that differ only in subIndex compare as 0 yet are not equal; a null argument also
     * compares as 0.
     */
    @Override
    public int compareTo(ThemeSlot themeSlot) {
        if(themeSlot==null)
            return 0;
        int categoryCompare;
        try {
            categoryCompare =Integer.compare(this.category,themeSlot.category);
            if(categoryCompare==0) {
               return Integer.compare(this.index,themeSlot.index);
            }
            return categoryCompare;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
return 0;
    }


    public int getCategory() {
        return category;
    }

    /**
     * A category outside 0 to 4 leaves categoryCode at its last value, or null if it was never
     * set.
     */
    public String getCategoryCode() {
       if(category==0)
           categoryCode= "f";
       else if(category==1)
           categoryCode="c";
       else if(category==2)
           categoryCode="k";
       else if(category==3)
           categoryCode="l";
       else if(category==4)
           categoryCode="j";
       return categoryCode;
    }

    public String getKey()
{

    // Example: category 1, index 2, subIndex 3 gives "c-2-3"; an unknown category gives "-2-3".
    String key = getCategory()==0?"f":getCategory()==1?"c":getCategory()==3?"l":
            getCategory()==2?"k":getCategory()==4?"j":"";
    key=key +"-"+getIndex()+"-"+getSubIndex();
    return key;
}
    public int getIndex() {
        return index;
    }

    public int getSubIndex() {
        return subIndex;
    }

    @Override
    public String toString()
    {
        if(category==0)
            categoryCode= "f";
        else if(category==1)
            categoryCode="c";
        else if(category==2)
            categoryCode="k";
        else if(category==3)
            categoryCode="l";
        else if(category==4)
            categoryCode="j";
        return categoryCode+"-"+index+"-"+subIndex+" => "+price+" => "+purchased;
    }

    public int getPrice() {
        return price;
    }

    public boolean isPurchased() {
        return purchased;
    }

    public boolean isActive() {
        return active;
    }


    public void setCategory(int category) {
        this.category = category;
    }
}
