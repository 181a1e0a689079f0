/*
 * Describes a request as plain strings for the method, URL, query string, body data and cookies,
 * plus nested HeaderModel and EnvModel objects. Values are gathered in a Builder and copied once
 * by the private constructor; the model itself has no setters.
 */
package ir.tapsell.plus.sentry.model.request;

import app.annotations.NameAlias;

public class RequestInterface {
    @NameAlias("method")
    private String method;

    @NameAlias("url")
    private String url;

    @NameAlias("query_string")
    private String queryString;

    /**
     * data and cookies are single strings, so any structured body or cookie set must already be
     * flattened to text before it is passed to setData or setCookies.
     */
    @NameAlias("data")
    private String data;

    @NameAlias("cookies")
    private String cookies;

    @NameAlias("headers")
    private HeaderModel headers;

    @NameAlias("env")
    private EnvModel env;

    private RequestInterface(Builder builder) {
        method = builder.method;
        url = builder.url;
        queryString = builder.queryString;
        data = builder.data;
        cookies = builder.cookies;
        headers = builder.headers;
        env = builder.env;
    }

    /**
     * Fields are public, so they can be set either by direct assignment or through the chained
     * setters; build reads them as they stand when it is called, and any left unset stay null.
     */
    public static class Builder {
        public String method;
        public String url;
        public String queryString;
        public String data;
        public String cookies;
        public HeaderModel headers;
        public EnvModel env;

        public Builder setMethod(String method) {
            this.method = method;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setQueryString(String queryString) {
            this.queryString = queryString;
            return this;
        }

        public Builder setData(String data) {
            this.data = data;
            return this;
        }

        public Builder setCookies(String cookies) {
            this.cookies = cookies;
            return this;
        }

        public Builder setHeaders(HeaderModel headers) {
            this.headers = headers;
            return this;
        }

        public Builder setEnv(EnvModel env) {
            this.env = env;
            return this;
        }

        public RequestInterface build() {
            return new RequestInterface(this);
        }
    }
}
