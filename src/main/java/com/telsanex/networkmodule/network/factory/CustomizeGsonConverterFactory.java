/*
 * Plugs into Retrofit to turn service replies into typed objects, and hands request bodies to the
 * standard Gson converter. A reply body is parsed once into a JSON tree. If the top level is an
 * array, only its first element is mapped to the target type.
 */
package com.telsanex.networkmodule.network.factory;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gson converter for the service's replies, which come either as one object or as an array
 * holding it ([{"id": ..., "result": ...}]); an array is read as its first element.
 */
public class CustomizeGsonConverterFactory extends Converter.Factory {

    private final Gson gson;
    /**
     * Created with the same Gson as the response side, so requests and replies share one
     * configuration.
     */
    private final GsonConverterFactory requestFactory;

    private CustomizeGsonConverterFactory(Gson gson) {
        this.gson = gson;
        this.requestFactory = GsonConverterFactory.create(gson);
    }

    public static CustomizeGsonConverterFactory create() {
        return new CustomizeGsonConverterFactory(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return (Converter<ResponseBody, Object>) value -> {
            try {
                // value.string() reads the entire body into memory before parsing.
                JsonElement element = JsonParser.parseString(value.string());
                if (element.isJsonArray()) {
                    JsonArray array = element.getAsJsonArray();
                    // "[{...},{...}]" gives the first object. "[]" becomes JsonNull, which Gson
                    // maps to null.
                    element = array.size() == 0 ? JsonNull.INSTANCE : array.get(0);
                }
                return gson.fromJson(element, type);
            } finally {
                // Closing in finally frees the body even when parsing or mapping throws.
                value.close();
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return requestFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
