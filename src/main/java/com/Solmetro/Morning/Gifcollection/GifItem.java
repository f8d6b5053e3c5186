/*
 * Pairs an Integer id, which StyleSlider loads as an image resource, with a name it looks up as a
 * raw resource.
 */
package com.Solmetro.Morning.Gifcollection;

public class GifItem {
    Integer gifId;
    String gifName;

    public Integer getId() {
        return gifId;
    }

    public String getName() {
        return gifName;
    }

    public void setId(Integer id) {
        this.gifId = id;
    }

    public void setName(String name) {
        this.gifName = name;
    }
}
