/*
 * Implements the factory hook by asking one fixed security provider, given at construction, for a
 * CertificateFactory of the requested type.
 */
package certificate;

import java.security.Provider;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

/**
 * Gets certificate factories from a specific Java security provider.
 */
public class ProviderCertificateFactory implements CertificateFactoryProvider {

  protected final Provider provider;

  public ProviderCertificateFactory(Provider provider) {
    this.provider = provider;
  }

  @Override
  public CertificateFactory getCertificateFactory(String type)
      throws CertificateException {
    // Throws CertificateException when this provider has no factory for the requested type.
    return CertificateFactory.getInstance(type, provider);
  }

}
