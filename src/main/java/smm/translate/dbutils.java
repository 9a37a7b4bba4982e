/*
 * Runs a parameterized SQL query and returns a B4A Map whose "root" key holds a list of rows, each
 * mapping column name to its text value. _process_globals must run first, because every entry of
 * the column type list is checked against the _db_text value it sets.
 */
package smm.translate;

import android.database.Cursor;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.sql.SQL;

import java.util.ArrayList;

/** Database helpers (a B4A code module). */
public class dbutils {
/**
 * The only column type _executejson accepts; _process_globals assigns it, and the declaration does
 * not.
 */
public static String _db_text = "";
public static String  _process_globals() throws Exception{
_db_text = "TEXT";
return "";
}
/**
 * Runs the query with its values as parameters and returns a Map whose "root" is the list of rows,
 * each a Map.MyMap of column name to value, read by the column's type in dbTypes. A limit of 0 reads
 * all rows.
 */
public static Map  _executejson(BA _ba,SQL _sql,String _query,String[] _stringargs,int _limit,List _dbtypes) throws Exception{
java.util.List<Object> _rows = new ArrayList<Object>();
Cursor _cursor = _sql.ExecQuery2(_query,_stringargs);
try {
// The limit is tested before moveToNext, so the cursor never moves past the last row it keeps:
// with a limit of 3 it reads three rows and stops. A negative limit never equals 0 and is never
// above the row count, so -1 reads no rows at all.
while ((_limit == 0 || _rows.size() < _limit) && _cursor.moveToNext()) {
Map.MyMap _row = new Map.MyMap();
for (int _i = 0; _i < _cursor.getColumnCount(); _i++) {
// Types are matched by column index, so _dbtypes needs an entry for every column; a type other
// than _db_text throws on the first row.
if (!_db_text.equals(_dbtypes.Get(_i))) { 
throw new IllegalArgumentException("Unknown column type: " + _dbtypes.Get(_i));
 };
// Every value is read with getString, so the rows hold strings whatever the column's storage type.
_row.put(_cursor.getColumnName(_i),_cursor.getString(_i));
 }
_rows.add(_row);
 }
 } finally {
// The finally closes the cursor even when the type check throws.
_cursor.close();
 };
Map _result = new Map();
_result.Initialize();
_result.Put((Object)("root"),(Object)(_rows));
return _result;
}
}
