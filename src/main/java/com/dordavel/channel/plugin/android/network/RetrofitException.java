package com.dordavel.channel.plugin.android.network;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import retrofit2.Response;

/**
 * Why a server request failed: no connection, an error status (with the server's message when it
 * sent one), or something unexpected.
 */
public class RetrofitException extends RuntimeException {
    /**
     * NETWORK is used for an IOException, HTTP for an error status, and UNEXPECTED for anything
     * else.
     */
    public enum Kind { NETWORK, HTTP, UNEXPECTED }

    private final Kind kind;
    /**
     * The status is 0 for NETWORK and UNEXPECTED, which have no response.
     */
    private final int statusCode;

    private RetrofitException(String message, Kind kind, int statusCode, @Nullable Throwable cause) {
        super(message, cause);
        this.kind = kind;
        this.statusCode = statusCode;
    }

    public static RetrofitException httpError(Response<?> response) {
        String message = null;
        try {
            // A response body can be read only once, and string() reads it here.
            if (response.errorBody() != null) {
                message = messageOf(response.errorBody().string());
            }
        } catch (IOException | RuntimeException e) {
            // the status line below is used instead
        }
        // A body that is not JSON, carries no message or fails to read leaves message null, so the
        // status line is used, e.g. "404 Not Found".
        if (message == null) {
            message = response.code() + " " + response.message();
        }
        return new RetrofitException(message, Kind.HTTP, response.code(), null);
    }

    public static RetrofitException from(Throwable throwable) {
        // An exception that is already wrapped passes through unchanged, keeping its first kind
        // and status.
        if (throwable instanceof RetrofitException) {
            return (RetrofitException) throwable;
        }
        if (throwable instanceof IOException) {
            // String.valueOf turns a null message into the text "null".
            return new RetrofitException(String.valueOf(throwable.getMessage()), Kind.NETWORK, 0, throwable);
        }
        return new RetrofitException(String.valueOf(throwable), Kind.UNEXPECTED, 0, throwable);
    }

    /**
     * The "message" of a JSON error body such as {"message": "..."} or {"errors": [{"message": "..."}]}.
     */
    @Nullable
    private static String messageOf(String body) {
        // Malformed JSON throws a RuntimeException here, which httpError catches.
        JsonElement element = JsonParser.parseString(body);
        if (!element.isJsonObject()) {
            return null;
        }
        JsonObject object = element.getAsJsonObject();
        if (object.has("message")) {
            // A top-level message wins over errors. getAsString throws on an object or array,
            // which httpError also catches.
            return object.get("message").getAsString();
        }
        if (object.has("errors") && object.getAsJsonArray("errors").size() > 0) {
            // Only the first error's message is used.
            JsonObject first = object.getAsJsonArray("errors").get(0).getAsJsonObject();
            if (first.has("message")) {
                return first.get("message").getAsString();
            }
        }
        return null;
    }

    public Kind getKind() {
        return kind;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
