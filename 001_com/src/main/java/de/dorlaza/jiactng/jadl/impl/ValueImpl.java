package de.dorlaza.jiactng.jadl.impl;

import de.dorlaza.jiactng.jadl.JadlPackage;
import de.dorlaza.jiactng.jadl.Value;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>Value</b></em>'. <!--
 * end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link de.dorlaza.jiactng.jadl.impl.ValueImpl#getConst <em>Const</em>}</li>
 * </ul>
 * </p>
 */
public class ValueImpl extends ExpressionTermImpl implements Value
{
	/**
	 * The default value of the '{@link #getConst() <em>Const</em>}' attribute.
	 * 
	 * @see #getConst()
	 */
	protected static final String CONST_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getConst() <em>Const</em>}' attribute.
	 * 
	 * @see #getConst()
	 */
	protected String const_ = CONST_EDEFAULT;

	protected ValueImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return JadlPackage.Literals.VALUE;
	}

	public String getConst()
	{
		return const_;
	}

	public void setConst(String newConst)
	{
		String oldConst = const_;
		const_ = newConst;
		// Listeners are notified only when adapters are attached. The event is sent even if the
		// old and new value are equal.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldConst,
					const_));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		// Feature id 0 is handled here as Const. Every other id is passed to the superclass.
		switch (featureID)
		{
		case 0:
			return getConst();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
		case 0:
			setConst((String) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
		case 0:
			setConst(CONST_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
		case 0:
			// The default is null, so Const counts as set exactly when it is non-null. Setting it
			// to null is the same as unsetting it.
			return CONST_EDEFAULT == null ? const_ != null : !CONST_EDEFAULT.equals(const_);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString()
	{
		// A proxy prints only the superclass form, without the Const value.
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (const: ");
		result.append(const_);
		result.append(')');
		return result.toString();
	}

} // ValueImpl
