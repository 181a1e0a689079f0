package com.google.android.gms.common.api;

// Stand-in for Play services' Api (com.google.android.gms:play-services-base): an API's name, client
// builder and client key; no client is ever built here.
public final class Api<O extends Api.ApiOptions> {
    private final String name;

    /**
     * Only the name is kept.
     */
    public <C> Api(String name, AbstractClientBuilder<C, O> builder, ClientKey<C> key) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public interface ApiOptions {
        NoOptions NO_OPTIONS = new NoOptions() {
        };

        interface NoOptions extends ApiOptions {
        }
    }

    public static final class ClientKey<C> {
    }

    public abstract static class AbstractClientBuilder<T, O> {
    }
}
