package tw.com.syralio.tvsystem.vo;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.lang.reflect.Method;

public abstract class AbstractTVVO {

    private AbstractTVVO additionVO = null;

    public AbstractTVVO() {
    }

    public AbstractTVVO getAdditionVO() {
        return additionVO;
    }
    public void setAdditionVO(AbstractTVVO additionVO) {
        this.additionVO = additionVO;
    }

    public String printSelf() {
        return printSelf(this, "");
    }

    /**
     * Renders obj as indented pseudo-XML of its bean properties, found by introspection, with
     * three extra spaces per nesting level. Null properties are left out and nested AbstractTVVO
     * values, in arrays too, are printed recursively; other array elements are printed one by one
     * as plain properties. Any exception yields a one-line error string instead of
     * being thrown.
     */
    protected String printSelf(Object obj, String space) {
        String objString = "";

        try {
            PropertyDescriptor descriptors[] = null;
            BeanInfo info = Introspector.getBeanInfo(obj.getClass());
            descriptors = info.getPropertyDescriptors();

            objString = space + "<" + obj.getClass().getName() + ">\n";
            for (int i = 0; i < descriptors.length; i++) {
                String propertyName = descriptors[i].getName();
                Method getter = descriptors[i].getReadMethod();

                // Introspector reports getClass as a bean getter, so it is skipped to keep the
                // class object out of the output.
                if (!getter.getName().equals("getClass")) {
                    Object property = getter.invoke(obj, null);
                    if (property != null) {
                        if (property.getClass().isArray()) {
                            for (int j = 0; j < Array.getLength(property); j++) {
                                Object eachObj = Array.get(property, j);
                                if (eachObj instanceof AbstractTVVO)
                                    objString += printSelf(eachObj, "   " + space);
                                else
                                    objString += (space + "   <" + propertyName + ">" + eachObj +
                                                  "</" + propertyName + ">\n");
                            }
                        }
                        else if (property instanceof AbstractTVVO) {
                            objString += printSelf(property, "   " + space);
                        }
                        else {
                            objString += (space + "   <" + propertyName + ">" + property +
                                          "</" + propertyName + ">\n");
                        }
                    }
                }
            }
            objString += (space + "</" + obj.getClass().getName() + ">\n");
        }
        catch (Exception ex) {
            return "Print Self Error : " + ex + " in " + obj.getClass().getName() + "\n";
        }

        return objString;
    }
}
