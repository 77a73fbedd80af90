package com.soldalin.game.network.convert;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Objects;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 自定义ConverterFactory后将返回结果返回reponse，并不需 封装Entery泛型
 */
public class MyGsonConverterFactory extends Converter.Factory {

  private final Gson gson;

  /**
   * Create an instance using a default {@link Gson} instance for conversion. Encoding to
   * JSON and decoding from JSON (when no charset is specified by a header) will use UTF-8.
   */
  public static MyGsonConverterFactory create() {
    return create(new Gson());
  }

  /**
   * Create an instance using {@code gson} for conversion. Encoding to JSON and
   * decoding from JSON (when no charset is specified by a header) will use UTF-8.
   */
  public static MyGsonConverterFactory create(Gson gson) {
    return new MyGsonConverterFactory(gson);
  }

  private MyGsonConverterFactory(Gson gson) {
    // Fails at construction so a null Gson is not found only on the first request.
    Objects.requireNonNull(gson, "gson == null");
    this.gson = gson;
  }

  @Override public Converter<?, RequestBody> requestBodyConverter(Type type,
    Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
    // The adapter is resolved from each declared parameter type. Raw types let one converter class
    // serve every endpoint.
    TypeAdapter adapter = gson.getAdapter(TypeToken.get(type));
    return new MyGsonRequestBodyConverter<Object>(gson, adapter);
  }

  @Override public Converter<ResponseBody, ?> responseBodyConverter(Type type,
    Annotation[] annotations, Retrofit retrofit) {
    // Decodes straight into the declared return type, so no envelope is unwrapped here; callers
    // declare the full wrapper type.
    TypeAdapter adapter = gson.getAdapter(TypeToken.get(type));
    return new MyGsonResponseBodyConverter<>(gson, adapter);
  }
}
