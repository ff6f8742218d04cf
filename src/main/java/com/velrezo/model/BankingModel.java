package com.velrezo.model;

/**
 * One numbered step of the payment instructions shown after an order (built on the device, not parsed).
 */
public class BankingModel {

    private String id;
    private String name;

    public BankingModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
