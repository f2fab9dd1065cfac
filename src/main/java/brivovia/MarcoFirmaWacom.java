/*
 * Lets the desk search owners through BrivoVia by NIF, name, plate and a date range, and shows the
 * returned LineaFirma list in a read-only table. Pressing Firmar on a selected row loads the owner
 * with BrivoVia.inicio and runs the tablet signature through WacomButtons, which writes a PDF
 * named after the owner code. It then saves or clears the consent according to the returned value
 * and searches again. setEnlace has to come before arrancar or any search: buscar uses enlace
 * directly, and otherwise the NullPointerException is caught and shown as an error. arrancar also
 * hands BrivoVia.propis to the tablet code.
 */
package brivovia;

import es.alfamicroges.itv.sociales.Propietario;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

/**
 * Main window of the signature desk: searches the owners and lets the selected one sign, or clear,
 * the data-consent form on the tablet.
 */
public class MarcoFirmaWacom extends javax.swing.JFrame {

    /**
     * Link to the COBOL data, given by setEnlace.
     */
    private BrivoVia enlace;
    /**
     * Last search result. Row i of the table model is lineas.get(i), and firmar relies on this to
     * turn a selection into an owner code.
     */
    private List<LineaFirma> lineas = new ArrayList<LineaFirma>();

    /** Creates new form MarcoFirmaWacom */
    public MarcoFirmaWacom() {
        initComponents();
    }

    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel("NIF:");
        jTextFieldNif = new javax.swing.JTextField(10);
        jLabel2 = new javax.swing.JLabel("Nombre:");
        jTextFieldNombre = new javax.swing.JTextField(15);
        jLabel3 = new javax.swing.JLabel("Matr\u00edcula:");
        jTextFieldMatricula = new javax.swing.JTextField(8);
        jLabel4 = new javax.swing.JLabel("Desde:");
        // Both pickers start at today, so the search made by arrancar lists the day's owners.
        jXDatePickerDesde = new org.jdesktop.swingx.JXDatePicker(new Date());
        jLabel5 = new javax.swing.JLabel("Hasta:");
        jXDatePickerHasta = new org.jdesktop.swingx.JXDatePicker(new Date());
        jButtonBuscar = new javax.swing.JButton("Buscar");
        jButtonFirmar = new javax.swing.JButton("Firmar");
        jScrollPane1 = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Firma del consentimiento de datos");

        jButtonBuscar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buscar();
            }
        });
        jButtonFirmar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                firmar();
            }
        });

        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        jPanel1.add(jLabel1);
        jPanel1.add(jTextFieldNif);
        jPanel1.add(jLabel2);
        jPanel1.add(jTextFieldNombre);
        jPanel1.add(jLabel3);
        jPanel1.add(jTextFieldMatricula);
        jPanel1.add(jLabel4);
        jPanel1.add(jXDatePickerDesde);
        jPanel1.add(jLabel5);
        jPanel1.add(jXDatePickerHasta);
        jPanel1.add(jButtonBuscar);
        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);
        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
        jPanel2.add(jButtonFirmar);
        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        // Column 3 reports Boolean so the JTable renders Firmado as a check box. No cell can be
        // edited.
        jTable1.setModel(new DefaultTableModel(new Object[]{"C\u00f3digo", "Nombre", "NIF", "Firmado", "Fecha firma"}, 0) {
            @Override
            public Class<?> getColumnClass(int columna) {
                return columna == 3 ? Boolean.class : Object.class;
            }

            @Override
            public boolean isCellEditable(int fila, int columna) {
                return false;
            }
        });
        // Single selection, so firmar always has one row to work on.
        jTable1.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPane1.setViewportView(jTable1);
        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

        pack();
    }

    /** Hands the settings on to the tablet's code and lists the day's owners. */
    public void arrancar() {
        // WacomButtons.prop is static and must be set before the first signature, because
        // SignatureDialog reads the wacom.checkN settings from it.
        WacomButtons.prop = BrivoVia.propis;
        buscar();
    }

    private void buscar() {
        try {
            // Field texts go through untouched. The tests show that empty texts filter nothing,
            // null dates drop the date range, and no filter at all gives an empty list.
            lineas = enlace.getListaLineas(jTextFieldNif.getText(), jTextFieldNombre.getText(), jTextFieldMatricula.getText(),
                    jXDatePickerDesde.getDate(), jXDatePickerHasta.getDate());
        } catch (Exception ex) {
            // On failure the table is emptied instead of keeping stale rows, so lineas and the
            // rows stay aligned.
            lineas = new ArrayList<LineaFirma>();
            JOptionPane.showMessageDialog(this, ex.toString(), getTitle(), JOptionPane.ERROR_MESSAGE);
        }
        DefaultTableModel modelo = (DefaultTableModel) jTable1.getModel();
        // Every search replaces all rows.
        modelo.setRowCount(0);
        for (LineaFirma linea : lineas) {
            modelo.addRow(new Object[]{linea.getCodigo(), linea.getNombre(), linea.getNif(), linea.getFirmado(), linea.getFechaFirma()});
        }
    }

    /** 1 from the tablet records the signature, 2 clears it; the list is read again after. */
    private void firmar() {
        int fila = jTable1.getSelectedRow();
        // getSelectedRow gives -1 when nothing is selected, and then Firmar does nothing.
        if (fila < 0) {
            return;
        }
        // Maps the view row to the model row, which is the order lineas follows. The two are the
        // same unless a sorter is installed.
        BigDecimal codigo = lineas.get(jTable1.convertRowIndexToModel(fila)).getCodigo();
        try {
            Propietario p = enlace.inicio(codigo);
            WacomButtons wacom = new WacomButtons();
            wacom.setPadre(this);
            wacom.setPropi(p);
            // The PDF path is wacom.salida followed by the code. For example, wacom.salida=/out/
            // and code 7 give /out/7.pdf, and with no setting it is just 7.pdf.
            int vuelta = wacom.onGetSignature(p.getRazonSocial(), BrivoVia.propis.getProperty("wacom.salida", "") + codigo + ".pdf");
            // Any value other than 1 or 2 leaves the stored consent as it was.
            if (vuelta == 1) {
                enlace.grabaFit14(p, new Date());
            } else if (vuelta == 2) {
                enlace.borraFit14(p);
            }
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(this, ex.toString(), getTitle(), JOptionPane.ERROR_MESSAGE);
        }
        // Runs after errors too, so the table always shows what the files hold now.
        buscar();
    }

    public void setEnlace(BrivoVia enlace) {
        this.enlace = enlace;
    }

    // Variables declaration
    private javax.swing.JButton jButtonBuscar;
    private javax.swing.JButton jButtonFirmar;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable jTable1;
    private javax.swing.JTextField jTextFieldMatricula;
    private javax.swing.JTextField jTextFieldNif;
    private javax.swing.JTextField jTextFieldNombre;
    private org.jdesktop.swingx.JXDatePicker jXDatePickerDesde;
    private org.jdesktop.swingx.JXDatePicker jXDatePickerHasta;
    // End of variables declaration
}
