<?xml version="1.0" encoding="UTF-8"?>
<!--
	Pasa el formulario antiguo (el XML de Formulario.toXml()) al XML de pagina que lee WebPageXml.parse.
	Un Container por fila, con las filas de todos los bloques en orden, y un widget por elemento en el
	mismo orden (TareaMigracion los empareja por posicion): etiqueta y tabla dan Label, una etiqueta con
	hijos <tab> da TabBar, dato da Input (CheckBox o TextArea segun su atributo control) y boton da Button.
	Un atributo solo se copia si el origen lo tiene. Los eventos se juntan en javaScript como
	"nombre=codigo", uno por linea.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="xml" encoding="UTF-8" indent="yes"/>

	<xsl:template match="/formulario">
		<WebPage>
			<xsl:if test="@titulo">
				<xsl:attribute name="title"><xsl:value-of select="@titulo"/></xsl:attribute>
			</xsl:if>
			<xsl:if test="@subs or @tran">
				<xsl:attribute name="URI"><xsl:value-of select="concat(@subs, @tran)"/></xsl:attribute>
			</xsl:if>
			<xsl:if test="@subs">
				<xsl:attribute name="subsystem"><xsl:value-of select="@subs"/></xsl:attribute>
			</xsl:if>
			<xsl:if test="jsInicial">
				<xsl:attribute name="initialJS"><xsl:value-of select="jsInicial"/></xsl:attribute>
			</xsl:if>
			<xsl:if test="calculos">
				<xsl:attribute name="calculos"><xsl:value-of select="calculos"/></xsl:attribute>
			</xsl:if>
			<xsl:copy-of select="@x | @y"/>
			<xsl:apply-templates select="bloque/fila"/>
		</WebPage>
	</xsl:template>

	<xsl:template match="fila">
		<Container>
			<xsl:copy-of select="@h"/>
			<xsl:attribute name="tab">
				<xsl:choose>
					<xsl:when test="normalize-space(@tab) != ''"><xsl:value-of select="@tab"/></xsl:when>
					<xsl:otherwise>1</xsl:otherwise>
				</xsl:choose>
			</xsl:attribute>
			<xsl:if test="@ventanaClon">
				<xsl:attribute name="presentacionMax"><xsl:value-of select="@ventanaClon"/></xsl:attribute>
			</xsl:if>
			<xsl:if test="@maximoClon">
				<xsl:attribute name="clonacionMax"><xsl:value-of select="@maximoClon"/></xsl:attribute>
				<xsl:attribute name="numeroFilasClonadasConsulta"><xsl:value-of select="@maximoClon"/></xsl:attribute>
			</xsl:if>
			<xsl:copy-of select="@posicionBotones | @posicionFlechas"/>
			<xsl:apply-templates select="etiqueta | tabla | dato | boton"/>
		</Container>
	</xsl:template>

	<xsl:template match="etiqueta | tabla">
		<Label>
			<xsl:call-template name="comunes"/>
			<xsl:copy-of select="@texto"/>
		</Label>
	</xsl:template>

	<xsl:template match="etiqueta[tab]" priority="2">
		<TabBar>
			<xsl:call-template name="comunes"/>
			<xsl:copy-of select="@texto"/>
			<tabs>
				<xsl:for-each select="tab">
					<item><xsl:value-of select="."/></item>
				</xsl:for-each>
			</tabs>
		</TabBar>
	</xsl:template>

	<xsl:template match="dato">
		<xsl:variable name="control" select="translate(normalize-space(@control), 'CHEKBOXTAR', 'chekboxtar')"/>
		<xsl:variable name="widget">
			<xsl:choose>
				<xsl:when test="$control = 'checkbox'">CheckBox</xsl:when>
				<xsl:when test="$control = 'textarea'">TextArea</xsl:when>
				<xsl:otherwise>Input</xsl:otherwise>
			</xsl:choose>
		</xsl:variable>
		<xsl:element name="{$widget}">
			<xsl:call-template name="comunes"/>
			<xsl:copy-of select="@name | @relleno"/>
			<xsl:if test="@valorInicial">
				<xsl:attribute name="valueInicial"><xsl:value-of select="@valorInicial"/></xsl:attribute>
			</xsl:if>
		</xsl:element>
	</xsl:template>

	<xsl:template match="boton">
		<Button>
			<xsl:call-template name="comunes"/>
			<xsl:copy-of select="@name | @texto"/>
			<xsl:if test="@texto">
				<xsl:attribute name="etiqueta"><xsl:value-of select="@texto"/></xsl:attribute>
			</xsl:if>
		</Button>
	</xsl:template>

	<!-- Posicion, tamaño, clase CSS y eventos, comunes a todos los widgets. -->
	<xsl:template name="comunes">
		<xsl:copy-of select="@x | @y | @z | @w | @h"/>
		<xsl:if test="@clase">
			<xsl:attribute name="CSSClass"><xsl:value-of select="@clase"/></xsl:attribute>
		</xsl:if>
		<xsl:if test="evento">
			<xsl:attribute name="javaScript">
				<xsl:for-each select="evento">
					<xsl:if test="position() &gt; 1"><xsl:text>&#10;</xsl:text></xsl:if>
					<xsl:value-of select="@nombre"/>
					<xsl:text>=</xsl:text>
					<xsl:value-of select="."/>
				</xsl:for-each>
			</xsl:attribute>
		</xsl:if>
	</xsl:template>
</xsl:stylesheet>
