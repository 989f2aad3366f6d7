/*
 * Converts Java objects to nested PropertyObject DOM elements and back by reflection.
 * getObjectElement writes a ClassName attribute and then one of three things: a Value for String,
 * Integer and Boolean, one child per array slot, or one child per non-null bean property tagged
 * with ObjectName. getValueObject reads the same shape recursively and rebuilds beans through a
 * no-argument constructor and their setters. Every class name read back passes through
 * protocolClass before it is used.
 */
package tw.com.syralio.tvsystem.transfer;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import tw.com.syralio.tvsystem.exception.NVException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import tw.com.syralio.tvsystem.util.log.DefaultLogger;
import tw.com.syralio.tvsystem.vo.AbstractTVVO;

/*
 * 物件的類別必須有相對應的getMethod及setMethod否則無法以反射轉換
 */
public class Digester {

	public static final String ELEMENT_PROPERTY_OBJECT = "PropertyObject";

	public static final String ATTRIBUTE_CLASS_NAME = "ClassName";

	public static final String ATTRIBUTE_OBJECT_NAME = "ObjectName";

	public static final String ATTRIBUTE_VALUE = "Value";

	public static final String ARRAY_SUFFIX = "_ARRAY";

	public static final String BASIC_CLASS_STRING = "java.lang.String";

	public static final String BASIC_CLASS_STRING_ATTRIBUTE = "java.lang.String";

	public static final String BASIC_CLASS_INT = "java.lang.Integer";

	public static final String BASIC_CLASS_INT_ATTRIBUTE = "int";

	public static final String BASIC_CLASS_BOOLEAN = "java.lang.Boolean";

	public static final String BASIC_CLASS_BOOLEAN_ATTRIBUTE = "boolean";

	private static final String VO_PACKAGE = "tw.com.syralio.tvsystem.vo.";

	// 基本類別名稱 -> protocol 中的 ClassName
	private static HashMap basicClass = new HashMap();

	private static HashMap cache;

	static {
		// String keeps its Java name on the wire, while Integer and Boolean become "int" and
		// "boolean". getValueObject matches on these wire names, so changing one side alone breaks
		// the round trip.
		basicClass.put(BASIC_CLASS_STRING, BASIC_CLASS_STRING_ATTRIBUTE);
		basicClass.put(BASIC_CLASS_INT, BASIC_CLASS_INT_ATTRIBUTE);
		basicClass.put(BASIC_CLASS_BOOLEAN, BASIC_CLASS_BOOLEAN_ATTRIBUTE);

		cache = new HashMap();
	}

	/**
	 * 將物件轉換為 protocol element
	 */
	public Element getObjectElement(Document doc, Object obj, String assignPropertyName) throws Exception {

		Element element = doc.createElement(ELEMENT_PROPERTY_OBJECT);

		// Arrays become an element whose children follow the slots in order. obj must not be null
		// here, since getClass is called on it.
		if (obj.getClass().isArray()) // 是否為array？
		{
			String arrayClassName = "";

			try {
				for (int i = 0; i < Array.getLength(obj); i++) {
					Object eachObj = Array.get(obj, i);
					if (eachObj == null) { // null 以沒有類別名稱的元素傳送, 轉回時仍為 null
						element.appendChild(doc.createElement(ELEMENT_PROPERTY_OBJECT));
						continue;
					}
					// The array's ClassName comes from the last non-null slot plus _ARRAY, so new
					// Object[]{"a", null} gives "java.lang.String_ARRAY". An empty or all-null
					// array keeps "" and decodes to null. An int[] is boxed by Array.get and so
					// comes back as Integer[].
					arrayClassName = eachObj.getClass().getName() + Digester.ARRAY_SUFFIX;
					element.appendChild(getObjectElement(doc, eachObj, null));
				}

				element.setAttribute(Digester.ATTRIBUTE_CLASS_NAME, arrayClassName);
				if (assignPropertyName != null)
					element.setAttribute(Digester.ATTRIBUTE_OBJECT_NAME, assignPropertyName);

				return element;
			} catch (Exception ex) {

				// Any failure inside an array is rewrapped with the class name gathered so far,
				// and the nested exception survives only as text.
				throw new NVException("CCW", "Exception while process obj " + arrayClassName + ". Nest Exception : "
						+ ex.toString());

			}

		} else {
			// 是一般的物件,屬以此物件為baseobject
			element.setAttribute(Digester.ATTRIBUTE_CLASS_NAME, obj.getClass().getName());
			if (assignPropertyName != null)
				element.setAttribute(Digester.ATTRIBUTE_OBJECT_NAME, assignPropertyName);
		}

		// Basic values end the recursion, and Value holds toString(): Integer 42 becomes ClassName
		// "int" with Value "42".
		if (basicClass.containsKey(obj.getClass().getName())) {
			element.setAttribute(Digester.ATTRIBUTE_CLASS_NAME, basicClass.get(obj.getClass().getName()).toString());

			String s = obj.toString();
			if (obj.getClass().getName().equals(BASIC_CLASS_STRING)) {
				// Strings are URL-encoded in UTF-8, so "a b" is written as "a+b", and
				// getValueObject decodes them back.
				s = URLEncoder.encode(s, "UTF-8");
			}

			try {

				element.setAttribute(Digester.ATTRIBUTE_VALUE, s);

			} catch (Exception ex) {
				// If the attribute cannot be set, a fixed marker replaces the value and the
				// element is still returned.
				element.setAttribute(Digester.ATTRIBUTE_VALUE, "CCError");					
			}

			return element;
		}

		PropertyDescriptor[] descriptors = null;

		// Any other object is treated as a bean, and each readable property is walked through its
		// BeanInfo.
		BeanInfo info = Introspector.getBeanInfo(obj.getClass());
		descriptors = info.getPropertyDescriptors();

		for (int i = 0; i < descriptors.length; i++) {
			String propertyName = descriptors[i].getName();

			Method getter = descriptors[i].getReadMethod();

			// The Introspector reports getClass as the read method of a "class" property, so it is
			// skipped to keep the Class object out of the tree.
			if (getter.getName().equals("getClass"))
				continue;

			Object property = getter.invoke(obj, null);
            // Null properties are left out entirely, so on decoding their setter is never called
            // and the field keeps its constructor default.
            if(property!=null){
    			element.appendChild(getObjectElement(doc, property, propertyName));
            }
		}

		return element;
	}

	/**
	 * 將 protocol element 轉回物件
	 */
	public Object getValueObject(Element element) throws Exception {
		// Under DOM rules a missing ClassName reads as an empty string, so a null array slot,
		// written without ClassName, decodes to null here.
		String attrClassName = element.getAttribute(ATTRIBUTE_CLASS_NAME);
		if (attrClassName == null)
			return null;

		if (attrClassName.length() < 1)
			return null;

		if (attrClassName.equals(BASIC_CLASS_STRING)) {
			return URLDecoder.decode(element.getAttribute(Digester.ATTRIBUTE_VALUE), "UTF-8");

		} else if (attrClassName.equals(BASIC_CLASS_INT_ATTRIBUTE)) {
			// A malformed Value throws NumberFormatException. Boolean yields true only for "true"
			// in any case, and false otherwise.
			return new Integer(element.getAttribute(Digester.ATTRIBUTE_VALUE));

		} else if (attrClassName.equals(BASIC_CLASS_BOOLEAN_ATTRIBUTE)) {
			return new Boolean(element.getAttribute(Digester.ATTRIBUTE_VALUE));

		}

		// 下面再处理arraylist像object的取得
		else if (attrClassName.endsWith(Digester.ARRAY_SUFFIX)) {

			// Stripping the suffix gives the element class, e.g. java.lang.String_ARRAY gives
			// java.lang.String. The typed array is built after all children are decoded, because
			// the count is known only then.
			String arrayClassName = attrClassName.substring(0, attrClassName.lastIndexOf(Digester.ARRAY_SUFFIX));

			Vector tempArray = new Vector();

			NodeList nl = element.getChildNodes();
			for (int i = 0; i < nl.getLength(); i++) {
				if (nl.item(i).getNodeType() == Node.ELEMENT_NODE) {
					try {
						Object obj = this.getValueObject((Element) nl.item(i));
						tempArray.add(obj);
					} catch (Exception ex) {
						// Unlike bean properties below, a failing array slot aborts the whole
						// decode after its stack trace is printed.
						ex.printStackTrace();
						throw ex;
					}
				}
			}

			// The element type also passes protocolClass, so a refused class fails the array even
			// when it holds no slots.
			Object objArray = Array.newInstance(protocolClass(arrayClassName), tempArray.size());

			for (int p = 0; p < tempArray.size(); p++) {
				Array.set(objArray, p, tempArray.get(p));
			}

			return objArray;
		}

		// The class must pass protocolClass and have an accessible no-argument constructor for
		// newInstance.
		Class c = protocolClass(attrClassName);
		Object vo = c.newInstance();

		NodeList propertyList = element.getChildNodes();

		for (int i = 0; i < propertyList.getLength(); i++) {

			if (propertyList.item(i).getNodeType() == Node.ELEMENT_NODE
					&& propertyList.item(i).getNodeName().equals(ELEMENT_PROPERTY_OBJECT)) {

				Element propertyElement = (Element) propertyList.item(i);

				String propertyName = propertyElement.getAttribute(ATTRIBUTE_OBJECT_NAME);

				try {

					System.currentTimeMillis();

					// PropertyDescriptor throws unless both the getter and the setter exist for
					// the name, and such a property is then only logged and skipped.
					PropertyDescriptor desc = new PropertyDescriptor(propertyName, c);
					// 根據描述符設定的getter/setter 成爲PropertyDescriptor
					Method setter = desc.getWriteMethod();

					Object[] propertyObject = new Object[1];

					// The child is decoded recursively, and its result must match the setter's
					// parameter type or invoke throws, which again is only logged.
					propertyObject[0] = getValueObject(propertyElement);

					{
						setter.getParameterTypes();
						setter.invoke(vo, propertyObject);
					}

				}

				catch (Exception ex) {
					// Per-property failures are logged at level 4, and decoding goes on with the
					// next child, so the returned object may be only partly filled.
					DefaultLogger.out.loglnWithTime("<Digester> PropertyName = " + propertyName,
							4);
					DefaultLogger.out.logException(ex);
				}

			}

		}

		return vo;
	}

	/**
	 * 載入 protocol 中指名的類別: 只接受 value object (vo 套件或 AbstractTVVO 的子類別) 及基本類別,
	 * 其餘類別不初始化即拒絕
	 */
	private static Class protocolClass(String className) throws Exception {
		// forName loads the class before the check, so an unknown name fails here with
		// ClassNotFoundException rather than NVException.
		Class c = Class.forName(className, false, Digester.class.getClassLoader());
		if (!className.startsWith(VO_PACKAGE) && !AbstractTVVO.class.isAssignableFrom(c) && !basicClass.containsKey(className))
			throw new NVException("CCW", "Class not allowed in the protocol : " + className);
		return c;
	}
}
