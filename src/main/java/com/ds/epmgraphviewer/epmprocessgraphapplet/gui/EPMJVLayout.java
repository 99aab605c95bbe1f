package com.ds.epmgraphviewer.epmprocessgraphapplet.gui;

import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvManager;
import ilog.views.graphlayout.IlvGraphLayoutReport;
import ilog.views.graphlayout.IlvGraphLayoutUtil;
import ilog.views.graphlayout.hierarchical.IlvHierarchicalLayout;

import java.util.Vector;

/**
 * Default hierarchical layout for the EPM process diagram.
 */
public class EPMJVLayout extends IlvHierarchicalLayout{
	private EPMProcessJVDocument _document = null;
    private Vector _vBeginNode = new Vector();
    private Vector _vEndNode = new Vector();

	public EPMJVLayout(final EPMProcessJVDocument document){
		 _document = document;

		super.setGlobalLinkStyle(2);
		super.setFlowDirection(2);
		
        //call to EnsureAppropriateLinkConnectors method of IlvGraphLayoutUtil
        //class that sets good link connectors so that links routed between
        //the nodes seem to originate and terminate within the node.
        IlvGraphLayoutUtil.EnsureAppropriateLinkConnectors(this, true);
	}
	
    public IlvGraphLayoutReport performLayout() {
    	IlvGraphLayoutReport report = null;
    	System.out.println("Inside performLayout of EPMJVLayout :: ");
    	
    	//only lay out when document, engine and grapher are available
    	if(null != _document && null != _document.getEngine() && null != _document.getEngine().getGrapher()){
	    	//go through all the graphs to change priorities and levelindices
	        IlvManager manager = _document.getEngine().getGrapher();
	        IlvGraphicEnumeration objects = manager.getObjects();
	    	
	        IlvGraphic beginGraphic =null,endGraphic = null;

	    	//a first pass computes the levels that the loop below reads
	    	super.performLayout(true, false);
	    	int maxIndex =0;
	    	while (null != objects && objects.hasMoreElements()){
	    		IlvGraphic element = objects.nextElement();
	    		if(null == element)
	    			continue;

	    		Object object = _document.getEngine().getObject(element);
	    		if(null != object && null != _document.getEngine().getModel()){
	
		    		String tag = _document.getEngine().getModel().getTag(object);
		    		String nodeId =(String) _document.getEngine().getModel().getObjectProperty(object,"nodeId");
		    		if(null != tag && "transition".equals(tag)){
		    			//now based on the type/parent settings with from/to layout priority
		    			String lType = (String)_document.getEngine().getModel().getObjectProperty(object,"Type");
		    			String parentId = (String)_document.getEngine().getModel().getObjectProperty(object,"graphParentId");
		    			if(null != lType && "BLOCK_BEGIN".equals(lType)){
		    				this.setLinkPriority(element, 1000.0F);
		        			//place the target node on the same level as the source node
		        			Object from = _document.getEngine().getModel().getFrom(object);
		        			Object to = _document.getEngine().getModel().getTo(object);
		        			IlvGraphic fromGraphic =_document.getEngine().getGraphic(from,false);
		        			IlvGraphic toGraphic = _document.getEngine().getGraphic(to,false);
		        			// The target takes the source's level as calculated by the first pass.
		        			this.setSpecNodeLevelIndex(toGraphic, this.getCalcNodeLevelIndex(fromGraphic));
		    				
		    			} 
		    			else if(null != lType && "BLOCK_END".equals(lType)){
		    				this.setLinkPriority(element, 500.0F);
		    			} 
		    			else{
		    				Object from = _document.getEngine().getModel().getFrom(object);
		        			Object to = _document.getEngine().getModel().getTo(object);
		        			String fromType =(String) _document.getEngine().getModel().getObjectProperty(from,"nodeType");
				    		String toType =(String) _document.getEngine().getModel().getObjectProperty(to,"nodeType");
				    		//links touching a node of type "3" get the lowest priority
				    		if(null != fromType && "3".equals(fromType))
				    			this.setLinkPriority(element, 10.0F);
				    		else if(null != toType && "3".equals(toType))
				    			this.setLinkPriority(element, 10.0F);
				    		else if(null != parentId){
				    			// A plain transition with a graphParentId gets the same top
				    			// priority (1000) as BLOCK_BEGIN, above BLOCK_END (500), the
				    			// default (100) and type "3" links (10).
				    			this.setLinkPriority(element, 1000.0F);
				    		}
				    		else
				    			this.setLinkPriority(element, 100.0F);
		    			}
		    		}
		    		
		    		if(null != tag && null != nodeId){
		    			//remember the graphic of a registered begin node
		    			for(int i = 0; i < _vBeginNode.size();i++){
		    				if("node".equals(tag) && ((String)_vBeginNode.get(i)).equals(nodeId)){
		        				// If several graphics match a registered id, the last one
		        				// enumerated wins.
		        				beginGraphic = element;
		        			}
		    			}
		    			
		    			//remember the graphic of a registered end node
		    			for(int i = 0; i < _vEndNode.size();i++){
		    				if("node".equals(tag) && ((String)_vEndNode.get(i)).equals(nodeId)){
		    					endGraphic = element;
		        			}
		    			}
		    			//calculate max index at this moment, the end nodes' own levels aside
		    			if(!_vEndNode.contains(nodeId) && maxIndex < this.getCalcNodeLevelIndex(element)){
		    				maxIndex = this.getCalcNodeLevelIndex(element);
		    			}
		    		}
	    		}
	    	}
	    	
	    	//put the begin node on the first level and the end node below the deepest level found
	    	if(null != beginGraphic && null != endGraphic){
	    		this.setSpecNodeLevelIndex(beginGraphic, 0);
	    		// The end node goes one level below the deepest level of the other nodes in the
	    		// first pass, e.g. a deepest level of 4 puts it on 5. Begin and end are pinned
	    		// only when both were found.
	    		this.setSpecNodeLevelIndex(endGraphic, maxIndex+1);
	    	}
	    	
	    	//finally invoke the layout manager
        	try {
                report = super.performLayout(true, true);

            } catch (Exception ex) {
                System.out.println("Exception thrown from EPMJVLayout::performLayout");
                System.err.println(ex.getMessage());
                ex.printStackTrace();
                // After a failure the report stays null and connectors are set up again.
                IlvGraphLayoutUtil.EnsureAppropriateLinkConnectors(this, true);
            }
            
            
            return report;
    	}
    	// Null is returned when document, engine or grapher is missing.
    	return report;
    }
    
    /**
     * Ids are only ever added, never removed, and duplicates are kept.
     */
    public void setBeginNode(String strNodeId){
    	this._vBeginNode.add(strNodeId);
    }
    public void setEndNode(String strNodeId){
    	this._vEndNode.add(strNodeId);
    }
}
