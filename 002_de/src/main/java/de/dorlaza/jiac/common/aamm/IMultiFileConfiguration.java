/*
 * Configuration made from several single-file configurations, which can be added and iterated.
 */
package de.dorlaza.jiac.common.aamm;

public interface IMultiFileConfiguration extends IConfiguration, Iterable<ISingleFileConfiguration> {

    public void addSingleFileConfiguration(ISingleFileConfiguration config) throws IllegalArgumentException;

}
