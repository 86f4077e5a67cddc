/*
 * An in-memory trust index that groups CA certificates by subject name and, given a certificate,
 * returns the CA whose key verifies its signature. The constructor fills the map once, and
 * findByIssuerAndSignature then only reads it, keyed by the issuer name.
 */
package i.h0.m;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

import okhttp3.internal.tls.TrustRootIndex;

/**
 * An {@link TrustRootIndex} backed by an in-memory map of subjects to certificates.
 */
public final class b implements TrustRootIndex {

  /**
   * Insertion-ordered, so candidates under one subject are tried in the order given, and equal
   * certificates collapse into one set entry.
   */
  private final Map<X500Principal, Set<X509Certificate>> a = new LinkedHashMap<>();

  public b(X509Certificate... caCerts) {
    for (X509Certificate caCert : caCerts) {
      X500Principal subject = caCert.getSubjectX500Principal();
      Set<X509Certificate> subjectCerts = a.get(subject);
      if (subjectCerts == null) {
        subjectCerts = new LinkedHashSet<>(1);
        a.put(subject, subjectCerts);
      }
      subjectCerts.add(caCert);
    }
  }

  @Override public X509Certificate findByIssuerAndSignature(X509Certificate cert) {
    X500Principal issuer = cert.getIssuerX500Principal();
    Set<X509Certificate> subjectCerts = a.get(issuer);
    // No CA has that subject name, so null is returned without trying any key.
    if (subjectCerts == null) return null;
    for (X509Certificate caCert : subjectCerts) {
      PublicKey publicKey = caCert.getPublicKey();
      try {
        cert.verify(publicKey);
        return caCert;
      } catch (Exception ignored) {
      }
    }
    return null;
  }

  @Override public boolean equals(Object other) {
    return other == this
        || (other instanceof b
        && ((b) other).a.equals(this.a));
  }

  @Override public int hashCode() {
    return a.hashCode();
  }
}
