/*
 * Reads a whole HTTP response body as text and parses it with the given Gson adapter, so Retrofit
 * can turn the body into the declared return type.
 */
package com.soldalin.game.network.convert;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import okio.Buffer;
import okio.BufferedSource;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * 自定义ResponseBodyConverter
 */
public class MyGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
  private static final String TAG = "dao";

  private final Gson gson;
  private final TypeAdapter<T> adapter;

  MyGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
    this.gson = gson;
    this.adapter = adapter;
  }

  @Override
  public T convert(ResponseBody value) throws IOException {
    // The body is closed even when reading or parsing throws, so the response is always released.
    try {
      BufferedSource source = value.source();
      // Requesting Long.MAX_VALUE buffers the entire body before it is read as a string.
      source.request(Long.MAX_VALUE);
      Buffer buffer = source.buffer();
      // UTF-8 applies unless the Content-Type header names a charset. When it names none,
      // mediaType.charset returns the UTF-8 default.
      Charset charset = Charset.forName("UTF8");
      MediaType mediaType = value.contentType();
      if (mediaType != null) {
        charset = mediaType.charset(Charset.forName("UTF8"));
      }
      String json = buffer.readString(charset);

      return adapter.fromJson(json);
    } finally {
      value.close();
    }

  }
}
