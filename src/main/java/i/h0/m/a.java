/*
 * Rebuilds a presented certificate chain from the leaf toward a root held in the trust index,
 * keeping only certificates that form the signing path. clean starts from the last certificate in
 * its result. It first asks the index for a trusted issuer, and failing that it searches the
 * remaining presented certificates for one that signed it. The private a(from, to) check decides
 * both the in-chain links and the self-signed stop.
 */
package i.h0.m;

import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.internal.tls.CertificateChainCleaner;
import okhttp3.internal.tls.TrustRootIndex;

/** A certificate chain cleaner that uses the certificates from a trust store. */
public final class a extends CertificateChainCleaner {

  /**
   * The only state here: trust anchors looked up by issuer name and signature, and also the basis
   * for equals and hashCode.
   */
  private final TrustRootIndex a;

  public a(TrustRootIndex trustRootIndex) {
    this.a = trustRootIndex;
  }

  /** Returns true if {@code from} was issued and signed by {@code to}. */
  private boolean a(X509Certificate from, X509Certificate to) {
    // The cheap name comparison runs first, so the costly signature verify happens only for a
    // plausible issuer.
    if (!from.getIssuerDN().equals(to.getSubjectDN())) return false;
    try {
      from.verify(to.getPublicKey());
      return true;
    } catch (GeneralSecurityException e) {
      // Any GeneralSecurityException, such as a bad signature or an unsupported key, counts as not
      // signed.
      return false;
    }
  }

  @Override
  public List<Certificate> clean(
          List<Certificate> chain, String hostname) throws SSLPeerUnverifiedException {
    // Works on a copy, so the caller's list is untouched as certificates are moved out. The first
    // element is the leaf, and an empty chain makes removeFirst throw NoSuchElementException.
    Deque<Certificate> queue = new ArrayDeque<>(chain);
    List<Certificate> result = new ArrayList<>();
    result.add(queue.removeFirst());

    boolean foundTrustedCertificate = false;

    followIssuerChain:
    for (int c = 0; c < 9; c++) {
      X509Certificate toVerify = (X509Certificate) result.get(result.size() - 1);
      X509Certificate trustedCert = this.a.findByIssuerAndSignature(toVerify);
      if (trustedCert != null) {
        // The trusted certificate is skipped only when the result is just the leaf and the leaf is
        // itself the anchor, so it never appears twice.
        if (result.size() > 1 || !toVerify.equals(trustedCert)) {
          result.add(trustedCert);
        }
        // A self-signed trusted certificate ends the chain. Example: for [leaf, intermediate,
        // root] with root in the index, the intermediate is found in the queue and then the index
        // returns root, giving all three.
        if (a(trustedCert, trustedCert)) {
          return result;
        }
        foundTrustedCertificate = true;
        continue;
      }

      // Find the certificate in the chain that signed this certificate and move it to the
      // end of the result.
      for (Iterator<Certificate> i = queue.iterator(); i.hasNext(); ) {
        X509Certificate signingCert = (X509Certificate) i.next();
        if (a(toVerify, signingCert)) {
          i.remove();
          result.add(signingCert);
          continue followIssuerChain;
        }
      }
      // Couldn't find a better certificate.

      if (!foundTrustedCertificate) {
        throw new SSLPeerUnverifiedException("Failed to find a trusted cert that signed " + toVerify);
      } else
        return result;
    }
    // Reached after 9 links without a self-signed trusted root or a dead end.
    throw new SSLPeerUnverifiedException("Certificate chain too long: " + result);
  }

  @Override public boolean equals(Object other) {
    return other == this
            || (other instanceof a
            && ((a) other).a.equals(a));
  }

  @Override public int hashCode() {
    return a.hashCode();
  }
}
