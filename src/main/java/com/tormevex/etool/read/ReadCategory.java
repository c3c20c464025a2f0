/*
 * Category bean with name, image URL, description and id, all marked @Expose for Gson. Being
 * Serializable lets it be placed in an Intent or Bundle. CategoryAdapter shows its name and image.
 */
package com.tormevex.etool.read;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ReadCategory implements Serializable {

    @Expose
    private String name;
    @Expose
    private String imageUrl;
    @Expose
    private String description;
    @Expose
    private Long id;

    public Long getId() {return id;}

    public void setId(Long id) {this.id = id;}

    public String getName() {return name;}

    public void setName(String name) {this.name = name;}

    public String getImageUrl() {return imageUrl;}

    public void setImageUrl(String imageUrl) {this.imageUrl = imageUrl;}

    public String getDescription() {return description;}

    public void setDescription(String description) {this.description = description;}


}
