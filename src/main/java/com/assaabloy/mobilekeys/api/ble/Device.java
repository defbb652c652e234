package com.assaabloy.mobilekeys.api.ble;

/** A Bluetooth device known by its address, with the name it last advertised. */
public class Device {
    private final String address;
    private String name;

    public Device(String address, String name) {
        this.address = address;
        this.name = name;
    }

    public String address() {
        return address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return address + " " + name;
    }
}
