/*
 * Management interface that exposes the engine operations, named after the JMX standard-MBean
 * convention.
 */
package de.dorlaza.jiactng.calnelio.rulesengine;

public interface DroolsRuleEngineBeanMBean extends IJiacRuleEngineBean {

}
