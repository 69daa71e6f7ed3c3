/*
 * Carries the results of material operations (create, paged list fetches, detail fetch, delete) as
 * events tagged with an EventType. The constructors differ in the extra context they record: a
 * material type, a tag id or a tab. Each also keeps a list or a single Material taken from the
 * bean by its runtime type. Receivers switch on getEvent and read the getters for the fields their
 * constructor set. Unset references stay null and unset numbers stay 0.
 */
package com.sdk.event.resource;

import com.sdk.bean.resource.Material;
import com.sdk.event.BaseEvent;

import java.util.List;

public class MaterialEvent extends BaseEvent {

    public enum EventType {
        CREATE_SUCCESS,
        CREATE_FAILED,

        FETCH_TANKE_LIST_SUCCESS,
        FETCH_TANKE_LIST_FAILED,

        FETCH_LIST_SUCCESS,
        FETCH_LIST_MORE_SUCCESS,
        FETCH_LIST_FAILED,
        FETCH_LIST2_SUCCESS,
        FETCH_LIST2_MORE_SUCCESS,
        FETCH_LIST2_FAILED,
        FETCH_LIST3_SUCCESS,
        FETCH_LIST3_MORE_SUCCESS,
        FETCH_LIST3_FAILED,

        FETCH_LINK_LIST_SUCCESS,
        FETCH_LINK_LIST_MORE_SUCCESS,
        FETCH_LINK_LIST_FAILED,

        FETCH_MY_LIST_SUCCESS,
        FETCH_MY_LIST_MORE_SUCCESS,
        FETCH_MY_LIST_FAILED,

        FETCH_MY_FORWARDS_SUCCESS,
        FETCH_MY_FORWARDS_MORE_SUCCESS,
        FETCH_MY_FORWARDS_FAILED,

        FETCH_DETAIL_SUCCESS,
        FETCH_DETAIL_FAILED,
        DELETE_SUCCESS,
        DELETE_FAILED
    }

    private EventType event;
    private List<Material> materialsList;
    private Material material;
    private int tagId;
    private long tab;
    private String materialType;

    public MaterialEvent(String msg) {
        super(msg);
    }

    public MaterialEvent(EventType event, String msg, Object bean) {
        super(msg);
        this.event = event;
        // A List bean fills materialsList and a Material bean fills material. The checks are
        // independent, so at most one applies, and a null bean sets neither.
        if (bean instanceof List) {
            materialsList = (List) bean;
        }

        if (bean instanceof Material) {
            material = (Material) bean;
        }
    }

    /**
     * Unlike the three-argument form, this one ignores a Material bean and keeps only a List,
     * together with the material type.
     */
    public MaterialEvent(EventType event, String msg, Object bean, String materialType) {
        super(msg);
        this.event = event;
        if (bean instanceof List) {
            materialsList = (List) bean;
        }
        this.materialType = materialType;
    }

    /**
     * Records the tag id next to the list, while tab stays 0, so getTab returns 0 for these
     * events.
     */
    public MaterialEvent(EventType event, String msg, Object bean, int tagId) {
        super(msg);
        this.event = event;
        if (bean instanceof List) {
            materialsList = (List) bean;
        }
        this.tagId = tagId;
    }

    /**
     * Sets tab whatever the bean is, so even a failure event reports its tab.
     */
    public MaterialEvent(EventType event, String msg, Object bean, Long lastId, long tab) {
        super(msg);
        this.event = event;
        this.tab = tab;
        if (bean instanceof List) {
            materialsList = (List) bean;
        }
    }

    /**
     * Combines the tab and material-type forms; a bean that is not a List leaves materialsList
     * null.
     */
    public MaterialEvent(EventType event, String msg, Object bean, Long lastId, long tab, String materialType) {
        super(msg);
        this.event = event;
        this.tab = tab;
        this.materialType = materialType;
        if (bean instanceof List) {
            materialsList = (List) bean;
        }
    }

    public EventType getEvent() {
        return event;
    }

    public List<Material> getMaterialsList() {
        return materialsList;
    }

    public long getTab() {
        return tab;
    }

    public String getMaterialType() {
        return materialType;
    }

    public Material getMaterial() {
        return material;
    }
}
