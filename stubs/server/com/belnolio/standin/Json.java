/* Stand-in for the app's backend (not available): the minimal JSON reader and writer of StandInServer.
 * Objects become LinkedHashMap<String, Object>, arrays ArrayList<Object>, numbers Long or Double.
 * Kept free of org.json so the server also runs on a plain JDK. */
package com.belnolio.standin;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Json {
    private final String text;
    private int pos;

    private Json(String text) {
        this.text = text;
    }

    static Object parse(String text) {
        Json json = new Json(text);
        Object value = json.value();
        if (json.skipSpace() < text.length()) {
            throw json.error("trailing text");
        }
        return value;
    }

    static String write(Object value) {
        StringBuilder out = new StringBuilder();
        write(value, out);
        return out.toString();
    }

    private Object value() {
        if (skipSpace() >= text.length()) {
            throw error("unexpected end");
        }
        char c = text.charAt(pos);
        if (consume('{')) {
            Map<String, Object> map = new LinkedHashMap<>();
            while (!consume('}')) {
                if (!map.isEmpty()) {
                    expect(',');
                }
                skipSpace();
                String key = string();
                expect(':');
                map.put(key, value());
            }
            return map;
        } else if (consume('[')) {
            List<Object> list = new ArrayList<>();
            while (!consume(']')) {
                if (!list.isEmpty()) {
                    expect(',');
                }
                list.add(value());
            }
            return list;
        } else if (c == '"') {
            return string();
        }
        for (Object literal : new Object[] {true, false, null}) {
            if (text.startsWith(String.valueOf(literal), pos)) {
                pos += String.valueOf(literal).length();
                return literal;
            }
        }
        int start = pos;
        while (pos < text.length() && "+-0123456789.eE".indexOf(text.charAt(pos)) >= 0) {
            pos++;
        }
        String number = text.substring(start, pos);
        if (number.isEmpty()) {
            throw error("unexpected '" + c + "'");
        }
        return number.matches("-?\\d+") ? (Object) Long.valueOf(number) : (Object) Double.valueOf(number);
    }

    private String string() {
        expect('"');
        StringBuilder out = new StringBuilder();
        for (char c; (c = text.charAt(pos++)) != '"';) {
            if (c != '\\') {
                out.append(c);
                continue;
            }
            char e = text.charAt(pos++);
            if (e == 'u') {
                out.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
                pos += 4;
            } else {
                int i = "nrtbf".indexOf(e);
                out.append(i < 0 ? e : "\n\r\t\b\f".charAt(i)); // else \" \\ \/
            }
        }
        return out.toString();
    }

    private int skipSpace() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
            pos++;
        }
        return pos;
    }

    private boolean consume(char c) {
        if (skipSpace() < text.length() && text.charAt(pos) == c) {
            pos++;
            return true;
        }
        return false;
    }

    private void expect(char c) {
        if (!consume(c)) {
            throw error("expected '" + c + "'");
        }
    }

    private IllegalArgumentException error(String message) {
        return new IllegalArgumentException("JSON: " + message + " at " + pos);
    }

    private static void write(Object value, StringBuilder out) {
        if (value instanceof Map || value instanceof Iterable) {
            boolean isMap = value instanceof Map;
            out.append(isMap ? '{' : '[');
            String comma = "";
            for (Object item : isMap ? ((Map<?, ?>) value).entrySet() : (Iterable<?>) value) {
                out.append(comma);
                comma = ",";
                if (isMap) {
                    quote(String.valueOf(((Map.Entry<?, ?>) item).getKey()), out);
                    out.append(':');
                    item = ((Map.Entry<?, ?>) item).getValue();
                }
                write(item, out);
            }
            out.append(isMap ? '}' : ']');
        } else if (value instanceof Double) {
            out.append(BigDecimal.valueOf((Double) value).toPlainString());
        } else if (value == null || value instanceof Number || value instanceof Boolean) {
            out.append(value);
        } else {
            quote(value.toString(), out);
        }
    }

    private static void quote(String s, StringBuilder out) {
        out.append('"');
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        out.append('"');
    }
}
