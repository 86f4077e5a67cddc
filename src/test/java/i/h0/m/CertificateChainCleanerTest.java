/*
 * Checks that the CertificateChainCleaner made by a and b around a single certificate turns a
 * shuffled three-certificate chain into signing order. It also checks that clean() refuses a chain
 * when that certificate signed nothing in it. All three certificates are built once per test
 * instance, so both tests share one root, intermediate and leaf.
 */
package i.h0.m;

import static org.junit.Assert.assertEquals;

import java.security.cert.Certificate;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.internal.tls.CertificateChainCleaner;
import okhttp3.tls.HeldCertificate;

import org.junit.Test;

/** The chain cleaner and its trust-root index: a server's chain ordered up to a trusted root. */
public class CertificateChainCleanerTest {
    /**
     * certificateAuthority(1) lets one CA sit below the root, which is what allows the
     * intermediate signed here to be a valid step of the chain.
     */
    private final HeldCertificate root = new HeldCertificate.Builder()
            .certificateAuthority(1).commonName("root").build();
    /**
     * certificateAuthority(0) allows no further CA below, so this certificate may sign only end
     * certificates such as leaf.
     */
    private final HeldCertificate intermediate = new HeldCertificate.Builder()
            .certificateAuthority(0).commonName("intermediate").signedBy(root).build();
    private final HeldCertificate leaf = new HeldCertificate.Builder()
            .commonName("leaf").signedBy(intermediate).build();

    @Test
    public void ordersAnUnorderedChainUpToTheTrustedRoot() throws Exception {
        CertificateChainCleaner cleaner = new a(new b(root.certificate()));
        // The root is passed second, so the expected result can only come from following
        // signatures: leaf is signed by intermediate, and intermediate by root.
        List<Certificate> cleaned = cleaner.clean(Arrays.asList(
                leaf.certificate(), root.certificate(), intermediate.certificate()), "example.test");
        assertEquals(Arrays.asList(leaf.certificate(), intermediate.certificate(), root.certificate()), cleaned);
    }

    @Test(expected = SSLPeerUnverifiedException.class)
    public void refusesAChainWithNoTrustedSigner() throws Exception {
        // stranger is built without signedBy, so it is self-signed and signed nothing in the
        // chain; clean() must then throw SSLPeerUnverifiedException.
        HeldCertificate stranger = new HeldCertificate.Builder().certificateAuthority(0).commonName("stranger").build();
        new a(new b(stranger.certificate())).clean(Arrays.asList(
                leaf.certificate(), intermediate.certificate(), root.certificate()), "example.test");
    }
}
