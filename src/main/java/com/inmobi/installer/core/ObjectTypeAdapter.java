/*
 * Gson adapter for values declared as Object. Reading turns JSON into plain Java values: strings,
 * numbers read through the chosen strategy, booleans, null, ArrayList for arrays and
 * InsertionOrderMap for objects. Writing looks up the adapter for the value's runtime class and
 * delegates to it, except when that adapter is again this type, in which case it writes an empty
 * object.
 */
package com.inmobi.installer.core;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ObjectTypeAdapter extends TypeAdapter<Object> {
  /**
   * Built once in the static block, so every request for the DOUBLE strategy gets this same
   * factory.
   */
  public static final ObjectAdapterFactory doubleFactory;
  public final AdapterRegistry gson;
  public final NumberReadStrategy numberStrategy;

  static {
    StandardNumberStrategy strategy = StandardNumberStrategy.DOUBLE;
    doubleFactory = new ObjectAdapterFactory(strategy);
  }

  public ObjectTypeAdapter(final AdapterRegistry gson, final NumberReadStrategy numberStrategy) {
    this.gson = gson;
    this.numberStrategy = numberStrategy;
  }

  public static ValueAdapterFactory getFactory(final NumberReadStrategy numberStrategy) {
    // Any other strategy gets a new factory on each call.
    return numberStrategy == StandardNumberStrategy.DOUBLE ? doubleFactory : new ObjectAdapterFactory(numberStrategy);
  }
  /**
   * Consumes one scalar token; any other token, such as END_DOCUMENT, throws
   * IllegalStateException.
   */
  public final Object readPrimitive(final JsonReader in, final JsonToken token) throws IOException {
    switch (token) {
      case STRING: {
        return in.nextString();
      }
      case NUMBER: {
        return this.numberStrategy.readNumber(in);
      }
      case BOOLEAN: {
        return in.nextBoolean();
      }
      case NULL: {
        in.nextNull();
        return null;
      }
      default:
        throw new IllegalStateException("Unexpected token: " + token);
    }
  }
  /**
   * Returns null for tokens that are not containers without consuming anything, so the caller can
   * fall back to readPrimitive with the same token.
   */
  public final Object readContainerStart(final JsonReader in, final JsonToken token) throws IOException {
    switch (token) {
      case BEGIN_ARRAY: {
        in.beginArray();
        return new ArrayList<Object>();
      }
      case BEGIN_OBJECT: {
        in.beginObject();
        return new InsertionOrderMap<String, Object>();
      }
      default:
        return null;
    }
  }
  // Nested arrays and objects are read iteratively; enclosing containers wait on a stack.
  @Override
  public final Object read(final JsonReader in) throws IOException {
    JsonToken token = in.peek();
    Object current = readContainerStart(in, token);
    if (current == null) {
      return readPrimitive(in, token);
    } else {
      final ArrayDeque<Object> stack = new ArrayDeque<Object>();
      while (true) {
        if (in.hasNext()) {
          // Inside an object the name has to be consumed before the value can be peeked; in an
          // array there are no names, so the name stays null and is never used.
          final String name = ((current instanceof Map) ? in.nextName() : null);
          token = in.peek();
          final Object container = readContainerStart(in, token);
          final boolean isContainer = container != null;
          final Object value = container == null ? readPrimitive(in, token) : container;
          if (current instanceof List) {
            ((List<Object>)current).add(value);
          } else {
            ((Map<String, Object>)current).put(name, value);
          }
          // The new container is already attached to its parent, so it is filled in place once the
          // parent is saved; nesting depth is limited by heap space, not by the call stack.
          if (isContainer) {
            stack.addLast(current);
            current = value;
          }
        } else {
          if (current instanceof List) {
            in.endArray();
          } else {
            in.endObject();
          }
          // An empty stack means the outermost container has just closed. Example: for [1,{"a":2}]
          // the list is pushed when the map opens, popped when the map closes, and returned when
          // the array closes.
          if (stack.isEmpty()) {
            return current;
          }
          current = stack.removeLast();
        }
      }
    }
  }
@Override
public final void write(final JsonWriter out, final Object value) throws IOException { if (value == null) {
    // Null becomes JSON null without an adapter lookup, because getClass cannot be called on null.
    out.nullValue();
} else {
      final TypeAdapter typeAdapter = this.gson.getAdapter(value.getClass());
      // Delegating to another ObjectTypeAdapter would repeat this same lookup without end, so an
      // empty object {} is written instead.
      if (typeAdapter instanceof ObjectTypeAdapter) {
        out.beginObject();
        out.endObject();
      } else {
        typeAdapter.write(out, value);
      }
    }
    } }
