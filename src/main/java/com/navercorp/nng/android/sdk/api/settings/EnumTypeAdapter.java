/*
 * Gson adapter that maps enum constants to and from JSON strings. Reading and writing use a
 * constant's SerializedName value in place of its Java name, and reading also accepts its
 * alternate names. A constant marked with DefaultValue is returned for JSON null and for any
 * unknown string, so reading does not fail on a value it does not recognise; with no such mark
 * those cases give null. FACTORY creates an adapter for each enum type Gson asks about once it is
 * registered with a Gson builder.
 */
package com.navercorp.nng.android.sdk.api.settings;

import lib.sdk.core.internal.base.json.annotation.DefaultValue;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class EnumTypeAdapter <T extends Enum<T>> extends TypeAdapter<T> {

    public final Map<String, T> nameToConstant = new HashMap<>();
    public final Map<T, String> constantToName = new HashMap<>();

    public T defaultConstant = null;

    /**
     * Builds both lookup maps once from reflection. If more than one constant carries
     * DefaultValue, the last one declared wins. Alternates are only read back, while writing
     * always uses the primary name.
     */
    public EnumTypeAdapter(Class<T> classOfT) {
        try {
            for (T constant : classOfT.getEnumConstants()) {
                String name = constant.name();
                SerializedName annotation = classOfT.getField(name).getAnnotation(SerializedName.class);
                DefaultValue defaultValue = classOfT.getField(name).getAnnotation(DefaultValue.class);
                if (annotation != null) {
                    name = annotation.value();
                    for (String alternate : annotation.alternate()) {
                        nameToConstant.put(alternate, constant);
                    }
                }

                if (defaultValue != null) {
                    defaultConstant = constant;
                }

                nameToConstant.put(name, constant);
                constantToName.put(constant, name);
            }
        } catch (NoSuchFieldException e) {
            // Every enum constant is a public field of its enum class named after the constant, so
            // getField on constant.name() is expected to find it.
            throw new AssertionError(e);
        }
    }

    public T read(JsonReader in) throws IOException {
        // The null token has to be consumed with nextNull before returning, or the reader would
        // still be positioned on it.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return defaultConstant;
        }
        else {
            String name = in.nextString();
            return nameToConstant.containsKey(name) ? nameToConstant.get(name) : defaultConstant ;
        }
    }

    public void write(JsonWriter out, T value) throws IOException {
        // A null value is written as JSON null. Every constant was put in constantToName, so
        // non-null values always find a name.
        out.value(value == null ? null : constantToName.get(value));
    }

    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @SuppressWarnings({"rawtypes", "unchecked"})
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            Class<?> rawType = type.getRawType();
            // Returning null tells Gson this factory does not handle the type, here for non-enums
            // and for the raw Enum class.
            if (!Enum.class.isAssignableFrom(rawType) || rawType == Enum.class) {
                return null;
            }
            // A constant with its own body is an anonymous subclass for which isEnum() is false.
            // Its superclass is the real enum type, whose constants the adapter needs.
            if (!rawType.isEnum()) {
                rawType = rawType.getSuperclass();
            }
            return (TypeAdapter<T>) new EnumTypeAdapter(rawType);
        }
    };
}
