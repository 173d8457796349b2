/*
 * Rebuilds a Swing table model from a model map in which each entry is one row. Each key is a row
 * key, and each value is a JSON term whose fields, named by columns, give the cell strings. When
 * the key name is not empty, an extra first column shows the key. Each event replaces the whole
 * data vector and header row, with rows in the map's key order.
 */
package simulator.interfaces.swing;

import javax.swing.table.DefaultTableModel;

import models.algebra.Constant;
import models.algebra.Expression;
import models.algebra.Term;
import models.dataConstraintModel.JsonTerm;
import models.dataConstraintModel.MapTerm;

import simulator.Event;
import simulator.SystemState;
import simulator.interfaces.INativeReceiver;

public class TableDataReceiver implements INativeReceiver {
    protected DefaultTableModel tableModel;
    protected String[] columns;
    protected String primaryKeyName;
    protected boolean primaryKeyVisible;

    public TableDataReceiver(DefaultTableModel table, String[] columns, String primaryKeyName) {
        this.tableModel = table;
        this.columns = columns;
        this.primaryKeyName = primaryKeyName;
        // An empty key name hides the key column; any other name adds it in front.
        this.primaryKeyVisible = !primaryKeyName.equals("");
    }

    @Override
    public void onReceiveFromModel(Event event, SystemState nextSystemState) {
        Expression message = event.getMessage();
        System.out.println(message);
        if (message instanceof Term) {
            MapTerm data = (MapTerm) ((Term) message).getChild(0);
            // For example, columns {"name","age"} with a key name give 3 columns (key, name, age);
            // without a key name they give 2.
            int colNum= this.columns.length + (this.primaryKeyVisible ? 1 : 0);
            String[][] tableDatas = new String[data.keySet().size()][colNum];
            int dataCount = 0;
            for (String dataKey: data.keySet()) {
                JsonTerm rowData = (JsonTerm) data.get(dataKey);
                if (this.primaryKeyVisible) {
                    tableDatas[dataCount][0] = dataKey;
                    for (int j = 1; j < colNum; j++) {
                        // Table column j holds field j-1, shifted by one for the key cell. Every
                        // listed field must be present as a string constant in each row.
                        tableDatas[dataCount][j] = (String) ((Constant) rowData.get(this.columns[j - 1])).getValue();
                    }
                }
                else {
                    for (int j = 0; j < this.columns.length; j++) {
                        tableDatas[dataCount][j] = (String) ((Constant) rowData.get(this.columns[j])).getValue();
                    }
                }
                dataCount++;
            }
            // The key column's header is the key name.
            String[] headers = new String[colNum];
            if (this.primaryKeyVisible) headers[0] = this.primaryKeyName;
            // Column names go after the key header: with two columns the offset is 3-2=1 when the
            // key column is shown, and 0 when it is not.
            System.arraycopy(this.columns, 0, headers, colNum - this.columns.length, this.columns.length);
            this.tableModel.setDataVector(tableDatas, headers);

        }
    }
}
