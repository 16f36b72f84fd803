package com.telsanex.v3.slap;

/**
 * Transport contract: set an address and port, open, send strings, close, and take in received
 * bytes with a count.
 */
public interface INetworkTransmission {

    public boolean open();

    public void close();

    public boolean send(String data);

    public void setParameters(String ip, int port);

    void onReceive(byte[] data, int length);
}
