/*
 * Plain greenDAO entity for one row of CARBUDDY_DAO; CarbuddyDaoDao copies it to and from the
 * table field by field. id stays null until the row is inserted, then holds the row id.
 */
package com.torderix.yunshankeji.dao;

/**
 * Entity mapped to table "CARBUDDY_DAO": one message of the drive log.
 */
public class CarbuddyDao {

    private Long id;
    private String content;
    private String time;
    private Integer img;

    public CarbuddyDao() {
    }

    /**
     * Argument order matches the column order readEntity reads: id, content, time, img.
     */
    public CarbuddyDao(Long id, String content, String time, Integer img) {
        this.id = id;
        this.content = content;
        this.time = time;
        this.img = img;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Integer getImg() {
        return img;
    }

    public void setImg(Integer img) {
        this.img = img;
    }
}
