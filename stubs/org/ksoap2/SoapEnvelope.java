// Stands in for ksoap2's SoapEnvelope: the SOAP version, encoding and the body going out and coming back.
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
    public static final String ENC2003 = "http://www.w3.org/2003/05/soap-encoding";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";

    public final int version;
    public Object bodyOut;
    public Object bodyIn;
    /** The namespace of the encoding attributes written in the body. */
    public String encodingStyle = ENC;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
