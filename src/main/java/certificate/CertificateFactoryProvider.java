/*
 * Abstracts how a CertificateFactory for a given certificate type is obtained, so callers can swap
 * the source.
 */
package certificate;

import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

public interface CertificateFactoryProvider {
  CertificateFactory getCertificateFactory(String type)
      throws NoSuchProviderException, CertificateException;
}
