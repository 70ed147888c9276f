/*
 * Describes one wine: a name and an en_name, age, grade, alcohol, area, chateau, component and
 * background text, a cover image, a list of banner images, an info string and six price strings. A
 * wine can also carry a list of ContractsBean entries. Each contract has its own id, name, code,
 * content, two issue texts, end and reach times, and a c_box_contract_price of its own. Everything
 * is Serializable, so a wine with its contracts can go into an Intent or Bundle in one piece. A
 * StoreDetailEntity or ShopCarEntity that holds wines serializes them along with itself.
 */
package com.renlenor.winemall.entity;

import java.io.Serializable;
import java.util.List;

/**
 * changed is not sent by the server: the cart list uses it to mark a row the user has changed.
 */
public class WineEntity implements Serializable {

    private int id;
    private String name;
    private String en_name;
    /**
     * The only numeric descriptive field; grade, alcohol and the rest are strings stored as given.
     */
    private int age;
    private String grade;
    private String alcohol;
    private String area;
    private String chateau;
    private String component;
    private String background;
    private String coverimage;
    /**
     * coverimage is one string while bannerimage is a list; the list has no initial value and
     * stays null until set.
     */
    private List<String> bannerimage;
    private String info;
    /**
     * All six price fields are strings, so no rounding happens here. Every comparison or sum needs
     * parsing first, and that parsing fails on null or non-numeric text.
     */
    private String box_price;
    private String group_price;
    private String trade_price;
    private String contract_price;
    /**
     * The same field name appears in ContractsBean. The wine-level value and each contract's value
     * are separate, and nothing here keeps them in step.
     */
    private String c_box_contract_price;
    private String last_contract_price;
    /**
     * A primitive boolean, so a freshly built or parsed wine starts with changed false until
     * setChanged(true) is called.
     */
    private boolean changed;
    /**
     * Null until set; code reading contracts must tell null apart from an empty list.
     */
    private List<ContractsBean> contracts;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEn_name() {
        return en_name;
    }

    public void setEn_name(String en_name) {
        this.en_name = en_name;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getAlcohol() {
        return alcohol;
    }

    public void setAlcohol(String alcohol) {
        this.alcohol = alcohol;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getChateau() {
        return chateau;
    }

    public void setChateau(String chateau) {
        this.chateau = chateau;
    }

    public String getComponent() {
        return component;
    }

    public void setComponent(String component) {
        this.component = component;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getCoverimage() {
        return coverimage;
    }

    public void setCoverimage(String coverimage) {
        this.coverimage = coverimage;
    }

    public List<String> getBannerimage() {
        return bannerimage;
    }

    public void setBannerimage(List<String> bannerimage) {
        this.bannerimage = bannerimage;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getBox_price() {
        return box_price;
    }

    public void setBox_price(String box_price) {
        this.box_price = box_price;
    }

    public String getGroup_price() {
        return group_price;
    }

    public void setGroup_price(String group_price) {
        this.group_price = group_price;
    }

    public String getTrade_price() {
        return trade_price;
    }

    public void setTrade_price(String trade_price) {
        this.trade_price = trade_price;
    }

    public String getContract_price() {
        return contract_price;
    }

    public void setContract_price(String contract_price) {
        this.contract_price = contract_price;
    }

    public String getC_box_contract_price() {
        return c_box_contract_price;
    }

    public void setC_box_contract_price(String c_box_contract_price) {
        this.c_box_contract_price = c_box_contract_price;
    }

    public String getLast_contract_price() {
        return last_contract_price;
    }

    public void setLast_contract_price(String last_contract_price) {
        this.last_contract_price = last_contract_price;
    }

    public boolean isChanged() {
        return changed;
    }

    /**
     * A plain setter with no side effects; anything that reacts to the flag must read isChanged
     * itself.
     */
    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public List<ContractsBean> getContracts() {
        return contracts;
    }

    public void setContracts(List<ContractsBean> contracts) {
        this.contracts = contracts;
    }

    /**
     * Static nested, so a contract is created without an enclosing WineEntity and can be built on
     * its own by a mapper.
     */
    public static class ContractsBean implements Serializable {

        private int id;
        private String name;
        private String code;
        private String content;
        private String english_issue;
        private String chinese_issue;
        /**
         * end_time and reach_time are strings, so ordering or comparing them needs parsing first;
         * this class does no date handling.
         */
        private String end_time;
        private String reach_time;
        private String c_box_contract_price;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getEnglish_issue() {
            return english_issue;
        }

        public void setEnglish_issue(String english_issue) {
            this.english_issue = english_issue;
        }

        public String getChinese_issue() {
            return chinese_issue;
        }

        public void setChinese_issue(String chinese_issue) {
            this.chinese_issue = chinese_issue;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getReach_time() {
            return reach_time;
        }

        public void setReach_time(String reach_time) {
            this.reach_time = reach_time;
        }

        public String getC_box_contract_price() {
            return c_box_contract_price;
        }

        public void setC_box_contract_price(String c_box_contract_price) {
            this.c_box_contract_price = c_box_contract_price;
        }
    }
}
