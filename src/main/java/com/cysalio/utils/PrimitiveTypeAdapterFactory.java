/*
 * Supplies Gson with lenient adapters for the primitive int and float types. create matches only
 * Integer.TYPE and Float.TYPE, so boxed Integer and Float fields keep Gson's default handling.
 * Each adapter reads a JSON null as zero and parses a JSON string as a number, falling back to
 * zero when parsing fails. Any other token is read as a number directly, and writing delegates
 * straight to JsonWriter.
 */
package com.cysalio.utils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class PrimitiveTypeAdapterFactory implements TypeAdapterFactory {

    static class FloatTypeAdapter extends TypeAdapter<Float> {

        @Override
        public Float read(JsonReader jsonReader) throws IOException {
            return this.readFloat(jsonReader);
        }

        @Override
        public void write(JsonWriter jsonWriter, Float object) throws IOException {
            this.writeFloat(jsonWriter, object);
        }

        public void writeFloat(JsonWriter jsonWriter, Float f) throws IOException {
            jsonWriter.value(f);
        }

        public Float readFloat(JsonReader input) throws IOException {
            // The null token is consumed so the reader moves past it, and zero is returned instead
            // of null.
            if (input.peek() == JsonToken.NULL) {
                input.nextNull();
                return 0f;
            }
            if (input.peek() == JsonToken.STRING) {
                // A quoted number such as "2.5" parses to 2.5f; any parse failure, such as "abc",
                // yields 0f instead of an exception.
                try {
                    return Float.parseFloat(input.nextString());
                } catch (Exception exp) {
                    return 0f;
                }
            }
            // Other tokens go through nextDouble, which throws for non-numeric tokens such as
            // booleans or objects. The double is then narrowed to float, losing digits a float
            // cannot hold.
            return (float) input.nextDouble();
        }

    }

    static class IntegerTypeAdapter extends TypeAdapter<Integer> {

        @Override
        public Integer read(JsonReader jsonReader) throws IOException {
            return this.readInteger(jsonReader);
        }

        @Override
        public void write(JsonWriter jsonWriter, Integer object) throws IOException {
            this.writeInteger(jsonWriter, object);
        }

        public void writeInteger(JsonWriter jsonWriter, Integer i) throws IOException {
            jsonWriter.value(i);
        }

        public Integer readInteger(JsonReader input) throws IOException {
            if (input.peek() == JsonToken.NULL) {
                input.nextNull();
                return 0;
            }
            if (input.peek() == JsonToken.STRING) {
                try {
                    // A string like "42" gives 42; "4.2" or a value outside int range fails
                    // parseInt and yields 0.
                    return Integer.parseInt(input.nextString());
                } catch (Exception exp) {
                    return 0;
                }
            }
            // nextInt throws for a number it cannot read as an exact int, so a JSON number 4.2
            // fails here even though the string "4.2" returns 0.
            return input.nextInt();
        }

    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
        // A new adapter instance is built on each matching call; neither adapter holds state.
        Class<? super T> cls = typeToken.getRawType();
        if (cls == Integer.TYPE) {
            return (TypeAdapter<T>) new IntegerTypeAdapter();
        }
        if (cls == Float.TYPE) {
            return (TypeAdapter<T>) new FloatTypeAdapter();
        }
        // Returning null tells Gson this factory does not handle the type, so Gson moves on to the
        // next registered factory.
        return null;
    }
}
