/*
 * Base for requests whose body and error responses are JSON. The constructor turns an optional
 * POJO into a JsonHttpContent, using the JSON factory from the client's JsonObjectParser.
 * newExceptionOnError turns a failed response into a GoogleJsonResponseException and adds detail
 * read from the body to its message. Subclasses supply the client through
 * getAbstractGoogleClient_2, which the error path uses to reach the JSON factory.
 */
package com.google.api.client.googleapis.services.json;

import com.google.android.gms.common.util.zza;
import com.google.api.client.googleapis.json.GoogleJsonError;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.googleapis.services.AbstractGoogleClientRequest;
import com.google.api.client.http.HttpMediaType;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpResponseException;
import com.google.api.client.http.json.JsonHttpContent;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.JsonObjectParser;
import com.google.api.client.json.JsonToken;
import com.google.api.client.json.jackson2.JacksonParser;
import com.google.api.client.util.StringUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.Set;

/**
 * Abstract Google JSON client request specific to when the HTTP request and HTTP response use JSON
 * format data.
 *
 * @param  <T> type of the response
 */
public abstract class AbstractGoogleJsonClientRequest<T> extends AbstractGoogleClientRequest<T> {
    /**
     * The POJO as passed in, kept next to the serialized content handed to the superclass; it may
     * be null.
     */
    public final Object jsonContent;

    /**
     * @param abstractGoogleJsonClient  Google client
     * @param requestMethod             HTTP Request method
     * @param uriTemplate               URI template for the request
     * @param jsonContent               POJO that can be serialized into JSON content or
     *                                  {@code null} for none
     * @param responseClass             response class to parse into
     */
    public AbstractGoogleJsonClientRequest(
            AbstractGoogleJsonClient abstractGoogleJsonClient,
            String requestMethod,
            String uriTemplate,
            Object jsonContent,
            Class<T> responseClass) {
        super(abstractGoogleJsonClient,
                requestMethod,
                uriTemplate,
                createContent(abstractGoogleJsonClient, jsonContent),
                responseClass);
        this.jsonContent = jsonContent;
    }

    private static JsonHttpContent createContent(AbstractGoogleJsonClient abstractGoogleJsonClient,
            Object jsonContent) {
        // A null POJO gives no content, so the request goes out without a body.
        if (jsonContent == null) {
            return null;
        }

        JsonHttpContent content = new JsonHttpContent(
                ((JsonObjectParser) abstractGoogleJsonClient.objectParser).jsonFactory, jsonContent);

        Set<String> wrapperKeys =
                Collections.unmodifiableSet(((JsonObjectParser) abstractGoogleJsonClient.objectParser).wrapperKeys);
        // Any non-empty wrapper key set makes the body wrap under "data", whatever keys the set
        // holds. An empty set leaves the body unwrapped.
        String wrapperKey = !wrapperKeys.isEmpty() ? "data" : null;

        content.wrapperKey = wrapperKey;
        return content;
    }

    @Override
    public final IOException newExceptionOnError(HttpResponse response) {
        // The factory comes from the subclass's client, so that client's objectParser must be a
        // JsonObjectParser or this cast throws.
        JsonFactory jsonFactory = ((JsonObjectParser) getAbstractGoogleClient_2().objectParser).jsonFactory;
        HttpResponseException.Builder builder = new HttpResponseException.Builder(
                response.statusCode, response.statusMessage, response.request.responseHeaders);
        zza.checkNotNull(jsonFactory);
        String detailString = null;
        try {
            String contentType = response.contentType;
            boolean isJson = false;
            // Only type and subtype are compared, ignoring case. For example, "application/json;
            // charset=ISO-8859-1" still counts as JSON, while a missing Content-Type means not
            // JSON.
            if (contentType != null) {
                HttpMediaType expected = new HttpMediaType("application/json; charset=UTF-8");
                HttpMediaType actual = new HttpMediaType(contentType);
                isJson = expected.type.equalsIgnoreCase(actual.type)
                        && expected.subType.equalsIgnoreCase(actual.subType);
            }
            if (!response.isSuccessStatusCode() && isJson && response.getContent() != null) {
                // Error responses with JSON content carry their details under the "error" key
                JacksonParser parser = null;
                GoogleJsonError details = null;
                try {
                    parser = jsonFactory.createJsonParser(response.getContent());
                    // A new parser may not sit on a token yet, so one token is read. An empty body
                    // leaves the token null and gives no detail.
                    JsonToken currentToken = parser.getCurrentToken();
                    if (currentToken == null) {
                        currentToken = parser.nextToken();
                    }
                    if (currentToken != null) {
                        parser.skipToKey(Collections.singleton("error"));
                        // A string under "error" is used as it stands, so {"error":"bad"} gives
                        // the detail "bad". An object is parsed into a GoogleJsonError and
                        // pretty-printed. Any other value type leaves the detail null.
                        if (parser.getCurrentToken() == JsonToken.VALUE_STRING) {
                            detailString = parser.getText();
                        } else if (parser.getCurrentToken() == JsonToken.START_OBJECT) {
                            Object parsed;
                            try {
                                parsed = parser.parse(GoogleJsonError.class, false);
                            } finally {
                                // The parser is closed even if parsing throws. On success, details
                                // is set, so the finally block below skips a second close.
                                parser.close();
                            }
                            details = (GoogleJsonError) parsed;
                            detailString = details.toPrettyString();
                        }
                    }
                } catch (IOException exception) {
                    // Parse failures are printed and swallowed, so an exception is still returned,
                    // just without the JSON detail.
                    exception.printStackTrace();
                } finally {
                    // When no parser was created, response.ignore() releases the unread content
                    // instead.
                    if (parser == null) {
                        response.ignore();
                    } else if (details == null) {
                        parser.close();
                    }
                }
            } else {
                // Successful responses, non-JSON bodies and responses with no content end up here,
                // and the whole body read as text becomes the detail.
                detailString = response.parseAsString();
            }
        } catch (IOException exception) {
            exception.printStackTrace();
        }

        StringBuilder message = HttpResponseException.computeMessageBuffer(response);
        // A non-empty detail goes on a new line after the status-based message and is also stored
        // as the exception's content. A null or empty detail leaves just the base message.
        if (detailString != null && !detailString.isEmpty()) {
            message.append(StringUtils.LINE_SEPARATOR);
            message.append(detailString);
            builder.content = detailString;
        }
        builder.message = message.toString();
        return new GoogleJsonResponseException(builder);
    }

    /**
     * Sets the field through the superclass and returns this, so calls can be chained.
     */
    public AbstractGoogleJsonClientRequest set_3(Object value, String fieldName) {
        super.set_2(value, fieldName);
        return this;
    }

    public abstract AbstractGoogleJsonClient getAbstractGoogleClient_2();
}
