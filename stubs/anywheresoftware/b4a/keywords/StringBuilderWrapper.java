// Stand-in for the B4A runtime's StringBuilder type, which the app names in one sub's parameters.
package anywheresoftware.b4a.keywords;

import anywheresoftware.b4a.AbsObjectWrapper;

public class StringBuilderWrapper extends AbsObjectWrapper<StringBuilder> {
}
