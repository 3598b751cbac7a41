/*
 * Configuration tied to one file URL. It adds setters for the application and framework, and two
 * preparation steps that each take an ObjectFactory.
 */
package de.dorlaza.jiac.common.aamm;

import java.net.URL;

public interface ISingleFileConfiguration extends IConfiguration, IModelBase {

	public void setApplication(ApplicationType value);

	public void setFramework(FrameworkType value);

	public void prepareProcessing(ObjectFactory factory);

	public void prepareMarshalling(ObjectFactory factory);

	public URL getFileUrl();

}
