// Stands in for ksoap2's SoapSerializationEnvelope: writes a SoapObject as a SOAP 1.1 envelope and reads the response body back.
package org.ksoap2.serialization;

import android.util.Xml;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

/**
 * Turns the outgoing SoapObject into SOAP envelope text with write, and turns response text back
 * into a SoapObject or a fault string with parse. getResponse then reads the result of the last
 * parse.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
    /** Writes the parameters in the method's namespace, as .NET services expect. */
    public boolean dotNet;
    private String fault;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /**
     * The first property of the response element, all of them when there are several, or null
     * when there is none; a SOAP fault is thrown as an IOException with its fault string.
     */
    public Object getResponse() throws IOException {
        if (fault != null) {
            // ksoap2 throws a SoapFault here, a subclass of IOException that carries the fault
            // code and fault string. This stub throws a plain IOException whose message holds only
            // the fault text, so a catch for SoapFault never matches.
            throw new IOException("SOAP fault: " + fault);
        }
        if (!(bodyIn instanceof SoapObject)) {
            return null;
        }
        SoapObject body = (SoapObject) bodyIn;
        if (body.getPropertyCount() == 0) {
            return null;
        }
        if (body.getPropertyCount() == 1) {
            return body.getProperty(0);
        }
        Vector<Object> all = new Vector<>();
        for (int i = 0; i < body.getPropertyCount(); i++) {
            all.add(body.getProperty(i));
        }
        return all;
    }

    /** The whole request document, starting with the given XML declaration. */
    public String write(String xmlVersionTag) {
        // ksoap2's write takes an XmlSerializer and writes through it. This stub returns the whole
        // request as a String instead, so code that passes a serializer does not compile against
        // it.
        StringBuilder b = new StringBuilder(xmlVersionTag == null ? "" : xmlVersionTag);
        b.append("<v:Envelope xmlns:i=\"").append(XSI).append("\" xmlns:d=\"").append(XSD)
                .append("\" xmlns:c=\"").append(encodingStyle).append("\" xmlns:v=\"").append(ENV).append("\">")
                .append("<v:Header />").append("<v:Body>");
        if (bodyOut instanceof SoapObject) {
            SoapObject o = (SoapObject) bodyOut;
            if (dotNet) {
                b.append('<').append(o.getName()).append(" xmlns=\"").append(escape(o.getNamespace())).append('"');
            } else {
                b.append("<n0:").append(o.getName()).append(" xmlns:n0=\"").append(escape(o.getNamespace())).append('"');
            }
            b.append(" c:root=\"1\">");
            writeProperties(b, o);
            b.append("</").append(dotNet ? "" : "n0:").append(o.getName()).append('>');
        }
        return b.append("</v:Body></v:Envelope>").toString();
    }

    private void writeProperties(StringBuilder b, SoapObject o) {
        for (int i = 0; i < o.getPropertyCount(); i++) {
            String name = o.getPropertyName(i);
            Object v = o.getProperty(i);
            b.append('<').append(name);
            if (v == null) {
                b.append(" i:nil=\"true\" />");
                continue;
            }
            if (v instanceof SoapObject) {
                b.append('>');
                writeProperties(b, (SoapObject) v);
            } else {
                b.append(" i:type=\"d:").append(xsdType(v)).append("\">").append(escape(v.toString()));
            }
            b.append("</").append(name).append('>');
        }
    }

    private static String xsdType(Object v) {
        if (v instanceof Integer) {
            return "int";
        } else if (v instanceof Long) {
            return "long";
        } else if (v instanceof Boolean) {
            return "boolean";
        } else if (v instanceof Float) {
            return "float";
        } else if (v instanceof Double) {
            return "double";
        }
        return "string";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Reads a response document: the Body's first element becomes bodyIn, or its Fault is kept. */
    public void parse(String xml) throws XmlPullParserException, IOException {
        // ksoap2's parse reads from an XmlPullParser that the caller supplies. This stub takes the
        // complete response text and creates its own namespace-aware parser.
        XmlPullParser p = Xml.newPullParser();
        p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        p.setInput(new StringReader(xml));
        bodyIn = null;
        fault = null;
        p.nextTag();
        p.require(XmlPullParser.START_TAG, null, "Envelope");
        while (p.nextTag() == XmlPullParser.START_TAG && !"Body".equals(p.getName())) {
            skip(p);
        }
        p.require(XmlPullParser.START_TAG, null, "Body");
        if (p.nextTag() != XmlPullParser.START_TAG) {
            return;
        }
        Object body = read(p);
        if ("Fault".equals(p.getName())) {
            fault = body instanceof SoapObject ? faultString((SoapObject) body) : String.valueOf(body);
        } else {
            bodyIn = body instanceof SoapObject ? body : new SoapObject(p.getNamespace(), p.getName());
        }
    }

    private static String faultString(SoapObject f) {
        for (int i = 0; i < f.getPropertyCount(); i++) {
            if ("faultstring".equals(f.getPropertyName(i)) || "Reason".equals(f.getPropertyName(i))) {
                return String.valueOf(f.getProperty(i));
            }
        }
        return f.toString();
    }

    /** An element with child elements as a SoapObject, one with only text as a SoapPrimitive. */
    private static Object read(XmlPullParser p) throws XmlPullParserException, IOException {
        String ns = p.getNamespace();
        String name = p.getName();
        boolean nil = "true".equals(p.getAttributeValue(XSI, "nil"));
        SoapObject o = null;
        StringBuilder text = new StringBuilder();
        int event;
        while ((event = p.next()) != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.START_TAG) {
                if (o == null) {
                    o = new SoapObject(ns, name);
                }
                String child = p.getName();
                o.addProperty(child, read(p));
            } else if (event == XmlPullParser.TEXT) {
                text.append(p.getText());
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of document in " + name);
            }
        }
        if (o != null) {
            return o;
        }
        return nil ? null : new SoapPrimitive(ns, name, text.toString());
    }

    private static void skip(XmlPullParser p) throws XmlPullParserException, IOException {
        int depth = 1;
        while (depth > 0) {
            int e = p.next();
            if (e == XmlPullParser.START_TAG) {
                depth++;
            } else if (e == XmlPullParser.END_TAG) {
                depth--;
            } else if (e == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of document");
            }
        }
    }
}
