package de.dorlaza.jiactng.jadl;

import java.util.List;

/**
 * The management interface of the JADL interpreter agent bean.
 */
public interface JadlInterpreterAgentBeanMBean {

	/** the source of each deployed service */
	List<String> getDeployedJadlSources();

	/** JADL sources to deploy when the bean starts */
	void setDeployedJadlSources(List<String> deployedJadlSources);

	/** whether the running interpreters are registered for management */
	boolean getShowInterpreters();

	/**
	 * Whether the running interpreters are to be registered for management, in the same sense as
	 * the getter.
	 */
	void setShowInterpreters(boolean showInterpreters);
}
