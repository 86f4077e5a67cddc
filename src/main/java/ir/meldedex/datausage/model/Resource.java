/*
 * Immutable holder that pairs a value with a status and an optional message, and is built through
 * the shared companion. Success and loading leave the message null, while error carries the
 * message along with any data. Equality and hashing cover all three fields, and a null field
 * matches only another null.
 */
package ir.meldedex.datausage.model;

import java.util.Objects;

public final class Resource<T> {

    /**
     * The only instance, because the Companion constructor is private.
     */
    public static final Companion companion = new Companion();

    private final T data;

    private final String message;

    private final ResourceStatus status;

    public final T getData()
    {
        return this.data;
    }

    public final String getMessage() {
        return this.message;
    }

    public final ResourceStatus getStatus() {
        return this.status;
    }

    public Resource(ResourceStatus status, T data, String message)
    {
        this.status = status;
        this.data = data;
        this.message = message;
    }

    public static final class Companion {
        private Companion() {
        }

        public final <T> Resource<T> success(T data)
        {
            return new Resource<>(ResourceStatus.SUCCESS, data, null);
        }

        public final <T> Resource<T> error(String msg, T data)
        {
            return new Resource<>(ResourceStatus.ERROR, data, msg);
        }

        public final <T> Resource<T> loading(T data)
        {
            return new Resource<>(ResourceStatus.LOADING, data, null);
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this != other)
        {
            if ((other instanceof Resource))
            {
                Resource otherResource = (Resource) other;
                // Objects.equals treats two nulls as equal, so two errors with null data and the
                // same message compare equal.
                if (Objects.equals(this.status, otherResource.status) && Objects.equals(this.data, otherResource.data) && Objects.equals(this.message, otherResource.message)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        // Computes (31*h(status) + h(data))*31 + h(message), with null hashing to 0. For example,
        // status hash 2 with null data and null message gives (62+0)*31 = 1922.
        ResourceStatus status = this.status;
        int result = 0;
        int statusHash;
        if (status != null) {
            statusHash = status.hashCode();
        } else {
            statusHash = 0;
        }
        statusHash *= 31;
        Object value = this.data;
        if (value != null) {
            result = value.hashCode();
        }
        result = (statusHash + result) * 31;
        value = this.message;
        if (value != null) {
            result += value.hashCode();
        }
        return result;
    }

    @Override
    public String toString()
    {
        return "Resource(status=" + this.status + ", data=" + this.data + ", message=" + this.message + ")";
    }
}
